/*
 * Describes a type parameter by its name, declared variance and upper bounds.
 */
package descriptors

import types.KotlinType
import types.TypeConstructor
import types.Variance

class TypeParameterDescriptor(name: String, private val variance: Variance, upperBounds: List<KotlinType>) {
    /**
     * The bounds become the constructor's supertypes, and isClass is false, which sets it apart
     * from a class.
     */
    val typeConstructor = TypeConstructor(name, supertypes = upperBounds, isClass = false)

    fun variance(): Variance = variance
}
