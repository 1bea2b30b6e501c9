/*
 * Holds the single Any and Nothing constructors that every built type refers to; constructors
 * compare by identity, so isNothing and isAny test against these very objects.
 */
package builtins

import types.KotlinType
import types.TypeConstructor

// The built-in classes that every type of this model belongs to.
object KotlinBuiltIns {
    val any = TypeConstructor("kotlin.Any")
    val nothing = TypeConstructor("kotlin.Nothing")

    fun nothingType(): KotlinType = KotlinType(nothing)
    fun nullableAnyType(): KotlinType = KotlinType(any, markedNullable = true)

    /**
     * Nothing? does not count as Nothing here, while isAny accepts Any and Any? alike.
     */
    fun isNothing(type: KotlinType): Boolean = type.constructor() == nothing && !type.isMarkedNullable()
    fun isAny(type: KotlinType): Boolean = type.constructor() == any
}
