/*
 * Gives the built-ins for a type parameter and the dotted fully qualified name of a class.
 */
package resolve

import builtins.KotlinBuiltIns
import classnames.FqName
import descriptors.ClassDescriptor
import descriptors.TypeParameterDescriptor

object DescriptorUtils {
    /**
     * Always the single KotlinBuiltIns object, whatever the parameter.
     */
    fun builtIns(typeParameter: TypeParameterDescriptor): KotlinBuiltIns = KotlinBuiltIns

    fun fqNameSafe(descriptor: ClassDescriptor): FqName {
        val outer = descriptor.outerClass
        return FqName(
            when {
                // Outer names come first: Entry in Map in kotlin.collections gives
                // kotlin.collections.Map.Entry.
                outer != null -> fqNameSafe(outer).toUnsafe() + "." + descriptor.name
                descriptor.packageName.isEmpty() -> descriptor.name
                else -> descriptor.packageName + "." + descriptor.name
            }
        )
    }
}
