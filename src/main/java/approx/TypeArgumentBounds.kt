/*
 * Holds a type parameter together with the in and out projections that bound its argument.
 */
package approx

import descriptors.TypeParameterDescriptor
import types.KotlinType

class TypeArgumentBounds(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType,
    val outProjection: KotlinType
)
