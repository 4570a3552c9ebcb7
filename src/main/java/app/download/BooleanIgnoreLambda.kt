/*
 * No-op Boolean callback that ignores its argument and returns Unit.
 */
package app.download

object BooleanIgnoreLambda: Function1<Boolean,Unit> {

    override fun invoke(p1: Boolean) {
    }
}
