package brisarex.klik.job;

/**
 *
 * When creating a job that hits the API, it makes sense to distinguish between
 * recoverable exceptions (such as a Socket or DNS-related issue) and an HTTP error.
 * This is an exception that should be thrown from within {@link BaseJob#onRun()} by
 * passing it the Retrofit {@link retrofit2.Response}.
 */
@SuppressWarnings("WeakerAccess")
public class NetworkException extends RuntimeException {

    /**
     * Holds whatever code the response had, which can be a 2xx code when the body reports failure.
     */
    private final int ERROR_CODE;

    /**
     * Constructor that takes the HTTP error code.
     * @param errorCode the HTTP status code of the response
     */
    public NetworkException(int errorCode) {
        ERROR_CODE = errorCode;
    }

    /**
     * Determines whether a job with this exception should be retried.
     * @return false for 4xx client errors, true otherwise
     */
    public boolean shouldRetry() {
        // Only codes from 400 to 499 inclusive stop retries. For example, 404 gives false, while
        // 503, 200 and 399 all give true.
        return (ERROR_CODE < 400 || ERROR_CODE > 499);
    }

}
