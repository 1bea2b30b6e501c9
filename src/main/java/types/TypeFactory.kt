/*
 * Makes a flexible type as lower with upper attached, so arguments, nullability and annotations
 * come from lower.
 */
package types

object TypeFactory {
    fun flexibleType(lower: KotlinType, upper: KotlinType): KotlinType = lower.copy(flexibleUpper = upper)
}
