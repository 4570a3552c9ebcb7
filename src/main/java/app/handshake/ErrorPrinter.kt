/*
 * Error callback that prints the stack trace of any throwable it receives to standard error.
 */
package app.handshake

class ErrorPrinter : (Throwable) -> Unit {
    override operator fun invoke(parameterTypes: Throwable) {
        parameterTypes.printStackTrace()
    }
}
