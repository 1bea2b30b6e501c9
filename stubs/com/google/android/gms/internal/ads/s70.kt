// Stand-in for the ads library's s70: rebuilds a type with other arguments and annotations.
package com.google.android.gms.internal.ads

import types.KotlinType
import types.SimpleTypeProjection

object s70 {
    fun j(type: KotlinType, arguments: List<SimpleTypeProjection>, annotations: List<String>): KotlinType =
        type.copy(typeArguments = arguments, typeAnnotations = annotations)
}
