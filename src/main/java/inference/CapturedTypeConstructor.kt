/*
 * A non-class constructor that wraps a projection and is named after it, for example
 * Captured(OUT_VARIANCE kotlin.String).
 */
package inference

import types.SimpleTypeProjection
import types.TypeConstructor

class CapturedTypeConstructor(private val projection: SimpleTypeProjection) :
    TypeConstructor("Captured(${projection.projectionKind()} ${projection.type().constructor()})", isClass = false) {
    fun projection(): SimpleTypeProjection = projection
}
