/*
 * The queries a type checker makes about markers and constructors: stubs, constructor equality,
 * supertypes and nullability; TypeCheckerContext answers them for KotlinType.
 */
package checker

import model.SimpleTypeMarker
import types.TypeConstructor

interface TypeSystemContext {
    fun isStubType(type: SimpleTypeMarker): Boolean
    fun areEqualTypeConstructors(a: TypeConstructor, b: TypeConstructor): Boolean
    fun supertypes(constructor: TypeConstructor): Collection<SimpleTypeMarker>
    fun isMarkedNullable(type: SimpleTypeMarker): Boolean
}
