/*
 * Supplies a value on demand, which may be null.
 */
package measurement

interface ValueSource {
    fun get(): Any?
}
