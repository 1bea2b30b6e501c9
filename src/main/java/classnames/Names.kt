/*
 * Holds class names, either as one dotted qualified string or as a package plus a relative name.
 */
package classnames

// A fully qualified name, dots between its parts.
class FqName(private val name: String) {
    fun toUnsafe(): String = name
}

// A class by its package and its name inside it ("Map.Entry" for a nested class).
data class ClassId(val packageName: String, val relativeName: String)
