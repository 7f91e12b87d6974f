package brisarex.klik.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkExceptionTest {

    @Test
    public void onlyClientErrorsStopRetries() {
        assertFalse(new NetworkException(400).shouldRetry());
        assertFalse(new NetworkException(499).shouldRetry());
        assertTrue(new NetworkException(399).shouldRetry());
        assertTrue(new NetworkException(500).shouldRetry());
        assertTrue(new NetworkException(200).shouldRetry());
    }
}
