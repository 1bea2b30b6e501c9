/*
 * Builds a JVM internal name from a ClassId, with slashes for the package and $ for nesting:
 * java.util with Map.Entry gives java/util/Map$Entry.
 */
package classnames

class JvmClassName private constructor(private val internalName: String) {
    fun internalName(): String = internalName

    companion object {
        fun byClassId(id: ClassId): JvmClassName =
            JvmClassName(id.packageName.replace('.', '/') + "/" + id.relativeName.replace('.', '$'))
    }
}
