// Stand-in for the measurement library's p9_2: list and type helpers.
package com.google.android.gms.internal.measurement

import types.KotlinType

object p9_2 {
    // newType carrying origin's annotations.
    fun p(newType: KotlinType, origin: KotlinType): KotlinType = newType.copy(typeAnnotations = origin.getAnnotations())

    // The list's last index.
    fun o(list: List<*>): Int = list.size - 1
}
