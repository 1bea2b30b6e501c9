/*
 * Computes a class's JVM internal name by recursing through its outer classes: Inner in Outer in
 * com.example gives com/example/Outer$Inner, and a class with no package keeps its bare name.
 */
package mapping

import descriptors.ClassDescriptor
import types.TypeMappingConfigs

object TypeSignatureMapping {
    // Package parts joined by '/', nested classes by '$'.
    fun computeInternalName(descriptor: ClassDescriptor, config: TypeMappingConfigs): String {
        val outer = descriptor.outerClass
        return when {
            outer != null -> computeInternalName(outer, config) + "$" + descriptor.name
            descriptor.packageName.isEmpty() -> descriptor.name
            else -> descriptor.packageName.replace('.', '/') + "/" + descriptor.name
        }
    }
}
