/*
 * Returns a copy of a type with its nullability set as asked and every other field kept.
 */
package types

object TypeUtils {
    fun makeNullableAsSpecified(type: KotlinType, nullable: Boolean): KotlinType = type.copy(markedNullable = nullable)
}
