package app.handshake

/**
 * Drops every error, so a failed stream reports nothing to anyone.
 */
object NoOpErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Errors are ignored.
    }
}
