/*
 * Declares an empty class whose only member is an empty companion object.
 */
package crypto

class Placeholder {
    companion object
}
