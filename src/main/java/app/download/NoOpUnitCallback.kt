/*
 * Shared (Unit) -> Unit callback that ignores its argument and does nothing.
 */
package app.download

internal object NoOpUnitCallback : (Unit) -> Unit {
  override fun invoke(value: Unit) = Unit
}
