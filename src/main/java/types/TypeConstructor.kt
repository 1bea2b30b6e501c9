/*
 * A named constructor compared by identity, since only toString is overridden; type parameters and
 * captured types are made with isClass false.
 */
package types

import descriptors.TypeParameterDescriptor

// A class's constructor, or a type parameter's (isClass false), whose supertypes are its upper bounds.
open class TypeConstructor(
    val name: String,
    private val parameters: List<TypeParameterDescriptor> = emptyList(),
    val supertypes: List<KotlinType> = emptyList(),
    val isClass: Boolean = true
) {
    fun parameters(): List<TypeParameterDescriptor> = parameters

    override fun toString(): String = name
}
