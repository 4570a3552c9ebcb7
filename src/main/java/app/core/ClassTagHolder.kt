/*
 * Exposes the class's simple name as a TAG constant through its companion.
 */
package app.core

internal class ClassTagHolder {

    companion object Holder {
        val TAG: String = ClassTagHolder::class.java.simpleName
    }
}
