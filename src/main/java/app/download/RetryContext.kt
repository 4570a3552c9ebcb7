package app.download

/**
 * What the retry functions of an async post read: [outer] is the request being retried, with the
 * number of retries it allows.
 */
class RetryContext(val outer: Request) {
    class Request(val retryTime: Int)
}
