/*
 * A simple subtype check between KotlinTypes that walks declared supertypes recursively.
 */
package checker

import builtins.KotlinBuiltIns
import types.KotlinType

enum class TypeCheckers {
    DEFAULT;

    // Nothing is below and Any above every type of its nullability; a class is below its supertypes.
    fun isSubtypeOf(sub: KotlinType, sup: KotlinType): Boolean = when {
        // A nullable type is never below a non-null one, whatever its constructor.
        sub.isMarkedNullable() && !sup.isMarkedNullable() -> false
        sub.constructor() == KotlinBuiltIns.nothing || KotlinBuiltIns.isAny(sup) -> true
        // The same constructor needs equal arguments, so List<String> is not below List<Any> here,
        // whatever the variance.
        sub.constructor() == sup.constructor() -> sub.arguments() == sup.arguments()
        else -> sub.constructor().supertypes.any { isSubtypeOf(it, sup) }
    }
}
