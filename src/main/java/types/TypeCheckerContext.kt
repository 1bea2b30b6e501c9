/*
 * Answers type-checker queries for KotlinType by casting each marker, and keeps a deque and a set
 * for walks over supertypes. Call initialize before using the deque and the set. clear empties
 * them for reuse, and before initialize it does nothing because both are null. SupertypesPolicy
 * decides how each supertype is seen during such a walk.
 */
package types

import builtins.KotlinBuiltIns
import checker.TypeSystemContext
import model.SimpleTypeMarker
import java.util.ArrayDeque

open class TypeCheckerContext(private val stubTypeEqualToAnything: Boolean = false) : TypeSystemContext {
    /**
     * Both stay null until initialize, which allocates them together.
     */
    var supertypesDeque: ArrayDeque<SimpleTypeMarker>? = null
    var supertypesSet: MutableSet<SimpleTypeMarker>? = null

    fun isNothing(type: SimpleTypeMarker): Boolean = KotlinBuiltIns.isNothing(type as KotlinType)
    fun isStubTypeEqualToAnything(): Boolean = stubTypeEqualToAnything
    /**
     * False for type parameters and captured types, whose constructors set isClass to false.
     */
    fun isClassType(type: SimpleTypeMarker): Boolean = (type as KotlinType).constructor().isClass
    fun isDefinitelyNotNullType(type: SimpleTypeMarker): Boolean = (type as KotlinType).definitelyNotNull

    fun initialize() {
        supertypesDeque = ArrayDeque()
        supertypesSet = HashSet()
    }

    fun clear() {
        supertypesDeque?.clear()
        supertypesSet?.clear()
    }

    override fun isStubType(type: SimpleTypeMarker): Boolean = (type as KotlinType).stub
    /**
     * TypeConstructor doesn't override equals, so this is identity: two constructors made with the
     * same name are still different.
     */
    override fun areEqualTypeConstructors(a: TypeConstructor, b: TypeConstructor): Boolean = a == b
    override fun supertypes(constructor: TypeConstructor): Collection<SimpleTypeMarker> = constructor.supertypes
    override fun isMarkedNullable(type: SimpleTypeMarker): Boolean = (type as KotlinType).isMarkedNullable()

    // How a supertype is looked at while walking a hierarchy.
    abstract class SupertypesPolicy {
        abstract fun transformType(context: TypeCheckerContext, type: SimpleTypeMarker): SimpleTypeMarker

        // Walks no supertypes.
        class None private constructor() : SupertypesPolicy() {
            override fun transformType(context: TypeCheckerContext, type: SimpleTypeMarker): SimpleTypeMarker =
                throw UnsupportedOperationException("None walks no supertypes")

            companion object {
                @JvmField
                val INSTANCE = None()
            }
        }

        // A flexible type's lower bound, else the type itself.
        object LowerIfFlexible : SupertypesPolicy() {
            /**
             * Casts the marker, so only KotlinType markers work here.
             */
            override fun transformType(context: TypeCheckerContext, type: SimpleTypeMarker): SimpleTypeMarker =
                (type as KotlinType).lowerIfFlexible()
        }
    }
}
