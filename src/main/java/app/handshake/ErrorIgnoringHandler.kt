/*
 * Error callback that swallows any Throwable without logging or rethrowing.
 */
package app.handshake

object ErrorIgnoringHandler : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
    }
}
