/*
 * Pins LikeJob's retry decision. A NetworkException with status 400 through 499 cancels the job.
 * Codes just outside that range (399 and 503), a 200, and a plain IOException all lead to
 * something other than CANCEL.
 */
package brisarex.klik.job;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.path.android.jobqueue.RetryConstraint;

import org.junit.Test;

import java.io.IOException;

public class NetworkExceptionTest {

    /**
     * Plain JUnit with no Robolectric runner: the job is only built so that shouldReRunOnThrowable
     * can be called, each time with run count 1 and a maximum of 5.
     */
    private final LikeJob mJob = new LikeJob(BaseJob.BACKGROUND, "Bearer t", "u1");

    @Test
    public void clientErrorsCancelAndOtherFailuresRetry() {
        assertSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new NetworkException(400), 1, 5));
        assertSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new NetworkException(499), 1, 5));
        assertNotSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new NetworkException(399), 1, 5));
        assertNotSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new NetworkException(503), 1, 5));
        assertNotSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new NetworkException(200), 1, 5));
        assertNotSame(RetryConstraint.CANCEL, mJob.shouldReRunOnThrowable(new IOException(), 1, 5));
    }
}
