/*
 * A shared do-nothing callback for places that need a () -> Unit.
 */
package app.handshake

/**
 * 无操作Action
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // 无操作，空实现
    }
}
