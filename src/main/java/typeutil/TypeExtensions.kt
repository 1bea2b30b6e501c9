/*
 * Gives the single KotlinBuiltIns object for any type.
 */
package typeutil

import builtins.KotlinBuiltIns
import types.KotlinType

object TypeExtensions {
    fun builtIns(type: KotlinType): KotlinBuiltIns = KotlinBuiltIns
}
