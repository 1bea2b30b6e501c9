/*
 * Checks CoreUtils's type-system helpers on small hand-built types: nullable subtyping against a
 * constructor, whether a type has a non-null supertype, the lower and upper approximation of types
 * with captured arguments, and JVM signatures built from Kotlin class descriptors. String is built
 * with Any as its only supertype, and the private helpers build nullable, captured and
 * type-parameter types from it.
 */
package app.util

import builtins.KotlinBuiltIns
import descriptors.ClassDescriptor
import descriptors.TypeParameterDescriptor
import inference.CapturedTypeConstructor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import types.KotlinType
import types.SimpleTypeProjection
import types.TypeCheckerContext
import types.TypeCheckerContext.SupertypesPolicy.LowerIfFlexible
import types.TypeConstructor
import types.TypeFactory
import types.Variance

class CoreUtilsTypesTest {
    /**
     * The default context treats stub types as ordinary types.
     */
    private val context = TypeCheckerContext()
    /**
     * Its constructor is a new instance, and constructors compare by identity, so only this type's
     * own constructor matches it.
     */
    private val string = KotlinType(TypeConstructor("kotlin.String", supertypes = listOf(KotlinType(KotlinBuiltIns.any))))
    private val nothing = KotlinBuiltIns.nothingType()
    private val anyN = KotlinBuiltIns.nullableAnyType()
    private fun nullable(type: KotlinType) = type.copy(markedNullable = true)
    private fun captured(kind: Variance) = KotlinType(CapturedTypeConstructor(SimpleTypeProjection(string, kind)))
    private fun typeParameter(bound: KotlinType) = KotlinType(TypeParameterDescriptor("T", Variance.INVARIANT, listOf(bound)).typeConstructor)

    @Test
    fun isNullableSubtype() {
        assertTrue(CoreUtils.isNullableSubtype(context, nothing, string.constructor()))
        assertFalse(CoreUtils.isNullableSubtype(context, nullable(string), string.constructor()))
        assertTrue(CoreUtils.isNullableSubtype(context, string, string.constructor()))
        // Only the type's own constructor counts, so the answer is false for Any even though
        // String lists Any as a supertype.
        assertFalse(CoreUtils.isNullableSubtype(context, string, KotlinBuiltIns.any))
        // With stubTypeEqualToAnything set, a stub type matches any constructor.
        assertTrue(CoreUtils.isNullableSubtype(TypeCheckerContext(stubTypeEqualToAnything = true), string.copy(stub = true), KotlinBuiltIns.any))
    }

    @Test
    fun hasNotNullSupertype() {
        assertTrue(CoreUtils.hasNotNullSupertype(context, string, LowerIfFlexible))
        assertTrue(CoreUtils.hasNotNullSupertype(context, typeParameter(string), LowerIfFlexible))
        // The bound is flexible; LowerIfFlexible looks at its non-null lower String, so the answer
        // is true.
        assertTrue(CoreUtils.hasNotNullSupertype(context, typeParameter(TypeFactory.flexibleType(string, nullable(string))), LowerIfFlexible))
        // A bound of Any? gives no non-null supertype.
        assertFalse(CoreUtils.hasNotNullSupertype(context, typeParameter(anyN), LowerIfFlexible))
        // A nullable T bounded by String: its bound is never walked.
        assertFalse(CoreUtils.hasNotNullSupertype(context, nullable(typeParameter(string)), LowerIfFlexible))
    }

    @Test
    fun computeTypeRangeApproximatesCapturedArguments() {
        // Array's parameter is invariant, so a captured argument leaves Nothing as the only
        // fitting lower type.
        val array = TypeConstructor("kotlin.Array", listOf(TypeParameterDescriptor("T", Variance.INVARIANT, listOf(anyN))))
        val range = CoreUtils.computeTypeRange(KotlinType(array, listOf(SimpleTypeProjection(captured(Variance.OUT_VARIANCE)))))
        assertEquals(nothing, range.lower)
        // The upper bound turns the captured out String into an out String projection.
        assertEquals(KotlinType(array, listOf(SimpleTypeProjection(string, Variance.OUT_VARIANCE))), range.upper)
        // An ordinary out argument is kept in the lower bound, since Nothing is a subtype of String.
        val outString = KotlinType(array, listOf(SimpleTypeProjection(string, Variance.OUT_VARIANCE)))
        assertEquals(outString, CoreUtils.computeTypeRange(outString).lower)
    }

    @Test
    fun computeTypeRangeCases() {
        // A captured out String spans Nothing..String, a captured in String spans String..Any?,
        // and a type with no captured parts is both of its own bounds.
        assertEquals(nothing to string, CoreUtils.computeTypeRange(captured(Variance.OUT_VARIANCE)).let { it.lower to it.upper })
        assertEquals(string to anyN, CoreUtils.computeTypeRange(captured(Variance.IN_VARIANCE)).let { it.lower to it.upper })
        assertEquals(string to string, CoreUtils.computeTypeRange(string).let { it.lower to it.upper })

        val list = TypeConstructor("kotlin.collections.List", listOf(TypeParameterDescriptor("E", Variance.OUT_VARIANCE, listOf(anyN))))
        // List's parameter is declared out and the star stands for Any?, so both bounds become the
        // invariant List<Any?>.
        val star = CoreUtils.computeTypeRange(KotlinType(list, listOf(SimpleTypeProjection(anyN, Variance.OUT_VARIANCE, star = true))))
        assertEquals(KotlinType(list, listOf(SimpleTypeProjection(anyN))), star.lower)
        assertEquals(star.lower, star.upper)

        val c = captured(Variance.OUT_VARIANCE)
        // A flexible captured type is approximated bound by bound, and its annotations are carried
        // onto both results.
        val flexible = TypeFactory.flexibleType(c, nullable(c)).copy(typeAnnotations = listOf("A"))
        val range = CoreUtils.computeTypeRange(flexible)
        assertEquals(TypeFactory.flexibleType(nothing, nullable(nothing)).copy(typeAnnotations = listOf("A")), range.lower)
        assertEquals(TypeFactory.flexibleType(string, nullable(string)).copy(typeAnnotations = listOf("A")), range.upper)
    }

    @Test
    fun jvmSignatures() {
        val entry = ClassDescriptor("Entry", outerClass = ClassDescriptor("Map", "kotlin.collections"))
        // Kotlin's Map.Entry maps to java.util, so the owner is java/util/Map$Entry, and the
        // method descriptor follows after a dot.
        assertEquals("java/util/Map\$Entry.getKey()Ljava/lang/Object;", CoreUtils.getJvmSignature(entry, "getKey()Ljava/lang/Object;"))
        assertEquals("java/lang/Object.hashCode()I", CoreUtils.getJvmSignature(ClassDescriptor("Any", "kotlin"), "hashCode()I"))
        val inner = ClassDescriptor("Inner", outerClass = ClassDescriptor("Outer", "com.example"))
        // A class with no Java counterpart keeps its package, with slashes, and its nesting, with
        // $.
        assertEquals("com/example/Outer\$Inner.run()V", CoreUtils.getJvmSignature(inner, "run()V"))

        // Duplicates are dropped and the first order is kept.
        assertEquals(listOf("java/util/List.size()I", "java/util/List.isEmpty()Z"),
            CoreUtils.fromJavaUtil("List", "size()I", "isEmpty()Z", "size()I").toList())
        assertEquals(setOf("java/lang/String.length()I"), CoreUtils.fromJavaLang("String", "length()I"))
        // Each parameter string becomes one constructor descriptor, and an empty one gives ()V.
        assertEquals(listOf("<init>(I)V", "<init>()V"), CoreUtils.toConstructorSignatures("I", "").toList())
    }
}
