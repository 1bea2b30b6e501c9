/*
 * Maps Kotlin built-in class names to their Java classes through a map built once and keyed by the
 * full Kotlin name. Plain classes come from java.lang and Annotation from java.lang.annotation.
 * Collections come from java.util, except Iterable, which comes from java.lang.
 */
package platform

import classnames.ClassId

object JavaToKotlinMap {
    private val kotlinToJava: Map<String, ClassId> =
        listOf("Any" to "Object", "String" to "String", "CharSequence" to "CharSequence", "Throwable" to "Throwable",
            "Number" to "Number", "Comparable" to "Comparable", "Enum" to "Enum", "Cloneable" to "Cloneable")
            .associate { (kotlin, java) -> "kotlin.$kotlin" to ClassId("java.lang", java) } +
            ("kotlin.Annotation" to ClassId("java.lang.annotation", "Annotation")) +
            listOf("Iterable", "Iterator", "Collection", "List", "Set", "ListIterator", "Map", "Map.Entry").flatMap { name ->
                val java = ClassId(if (name == "Iterable") "java.lang" else "java.util", name)
                // Every dotted part gets the prefix, so Map.Entry becomes MutableMap.MutableEntry.
                val mutable = name.split('.').joinToString(".") { "Mutable$it" }
                // The read-only name and the mutable name both lead to the same Java class.
                listOf("kotlin.collections.$name" to java, "kotlin.collections.$mutable" to java)
            }

    // The Java class that a Kotlin built-in class maps to, null for any other class.
    fun mapKotlinToJava(name: String): ClassId? = kotlinToJava[name]
}
