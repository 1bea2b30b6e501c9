/*
 * Models a type as an immutable value: a constructor, arguments, nullability, annotations and an
 * optional flexible upper bound, plus flags for definitely-not-null and stub types. Every change
 * returns a copy. As a data class, two types are equal only when all fields are equal, annotations
 * included.
 */
package types

import model.SimpleTypeMarker

// A type: its constructor applied to arguments. A flexible type is its lower bound with flexibleUpper set.
data class KotlinType(
    val typeConstructor: TypeConstructor,
    val typeArguments: List<SimpleTypeProjection> = emptyList(),
    val markedNullable: Boolean = false,
    val typeAnnotations: List<String> = emptyList(),
    val flexibleUpper: KotlinType? = null,
    val definitelyNotNull: Boolean = false,
    val stub: Boolean = false
) : SimpleTypeMarker {
    fun constructor(): TypeConstructor = typeConstructor
    fun arguments(): List<SimpleTypeProjection> = typeArguments
    fun isMarkedNullable(): Boolean = markedNullable
    fun getAnnotations(): List<String> = typeAnnotations
    fun isFlexible(): Boolean = flexibleUpper != null
    /**
     * Drops the upper bound, so a non-flexible type comes back as an equal copy.
     */
    fun lowerIfFlexible(): KotlinType = copy(flexibleUpper = null)
    fun upperIfFlexible(): KotlinType = flexibleUpper ?: this

    // This type with origin's enhancement, which this model keeps as its annotations.
    fun inheritEnhancement(origin: KotlinType): KotlinType = copy(typeAnnotations = origin.getAnnotations())
    /**
     * flexibleUpper and nullability are carried over unchanged.
     */
    fun replace(newArguments: List<SimpleTypeProjection>, newAnnotations: List<String>): KotlinType =
        copy(typeArguments = newArguments, typeAnnotations = newAnnotations)
}
