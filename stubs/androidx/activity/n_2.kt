// Stand-in for n_2, a helper on flexible types: q is the type flexible, r its lower bound, v its upper.
package androidx.activity

import types.KotlinType

object n_2 {
    fun q(type: KotlinType): Boolean = type.flexibleUpper != null
    fun r(type: KotlinType): KotlinType = type.copy(flexibleUpper = null)
    fun v(type: KotlinType): KotlinType = type.flexibleUpper ?: type
}
