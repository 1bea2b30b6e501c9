package checker

import types.KotlinType

enum class TypeCheckers {
    DEFAULT;

    fun equalTypes(a: KotlinType, b: KotlinType): Boolean = a == b
}
