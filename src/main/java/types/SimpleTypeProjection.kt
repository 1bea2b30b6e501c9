/*
 * A type argument, its projection kind and whether it is a star; equality covers all three, so an
 * out String and an invariant String differ.
 */
package types

// A type argument; a star projection stands for the parameter's bound, here given as type.
data class SimpleTypeProjection(
    private val type: KotlinType,
    private val kind: Variance = Variance.INVARIANT,
    private val star: Boolean = false
) {
    fun type(): KotlinType = type
    fun projectionKind(): Variance = kind
    fun isStarProjection(): Boolean = star
}
