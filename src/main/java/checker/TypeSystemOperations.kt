/*
 * Reads nullability and the constructor from a marker by casting it to KotlinType, so any other
 * marker throws ClassCastException.
 */
package checker

import model.SimpleTypeMarker
import types.KotlinType
import types.TypeConstructor

object TypeSystemOperations {
    object Defaults {
        fun isMarkedNullable(type: SimpleTypeMarker): Boolean = (type as KotlinType).isMarkedNullable()
        fun typeConstructor(type: SimpleTypeMarker): TypeConstructor = (type as KotlinType).constructor()
    }
}
