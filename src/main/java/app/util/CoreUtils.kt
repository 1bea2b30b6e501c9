package app.util

import android.database.Cursor
import android.os.Looper
import android.util.Log
import approx.ApproximationBounds
import approx.TypeArgumentBounds
import bufferio.ByteBuffers
import builtins.KotlinBuiltIns
import checker.TypeCheckers
import checker.TypeSystemOperations
import classnames.JvmClassName
import com.google.android.gms.internal.ads.am2
import com.google.android.gms.internal.ads.b40
import com.google.android.gms.internal.ads.om2
import com.google.android.gms.internal.ads.p92
import com.google.android.gms.internal.ads.pl0
import com.google.android.gms.internal.ads.pu0
import com.google.android.gms.internal.ads.us
import com.google.android.gms.internal.measurement.pc_2
import com.google.common.base.Strings
import descriptors.ClassDescriptor
import encoding.Encoder
import encoding.Options
import events.EventDispatcher
import inference.CapturedTypeConstructor
import mapping.TypeSignatureMapping
import measurement.ValueSource
import model.SimpleTypeMarker
import platform.JavaToKotlinMap
import resolve.DescriptorUtils
import typeutil.TypeExtensions
import types.KotlinType
import types.SimpleTypeProjection
import types.TypeCheckerContext
import types.TypeConstructor
import types.TypeFactory
import types.TypeMappingConfigs
import types.TypeSubstitutor
import types.TypeUtils
import types.Variance
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.LinkedHashSet
import org.json.JSONObject

class CoreUtils() : Encoder<ByteBuffer>, pl0<EventDispatcher.Listener>, om2<am2>, ValueSource {

    /**
     * The Int argument is ignored, so this builds the same empty object as the no-argument
     * constructor.
     */
    constructor(value: Int) : this()

    /**
     * Computes its value afresh on every call rather than caching it.
     */
    override fun get(): Any? = pc_2.v.a_8().zzc()

    /**
     * Writes the whole buffer to the file through ByteBuffers.writeToFile, and options are never
     * read. Only an IOException becomes a false return, logged at debug level when that tag allows
     * it. Any other exception propagates to the caller.
     */
    override fun encode(data: ByteBuffer, file: File, options: Options): Boolean {
        return try {
            ByteBuffers.writeToFile(data, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    // Prefers the software codecs shipped with the platform.
    override fun c(codec: am2): Int = if (codec.a.startsWith("OMX.google")) 1 else 0

    /**
     * Forwards straight to the listener on the calling thread, with no queuing and no null
     * handling.
     */
    override fun c_5(listener: EventDispatcher.Listener) {
        listener.onEvent()
    }

    companion object {
        /**
         * Mutable and starts as null. Nothing in this class assigns it or guards concurrent
         * access.
         */
        @JvmField
        var sharedState: SharedState? = null

        /**
         * INSTANCE, defaultInstance and emptyInstance are three distinct objects built by the
         * no-argument constructor, so comparing any two of them by identity gives false.
         */
        @JvmField
        val INSTANCE = CoreUtils()

        @JvmField
        val pool = pu0(1)

        /**
         * A shared zero-length array. Having no elements, it can be handed out repeatedly without
         * copying.
         */
        @JvmField
        val EMPTY_BYTES = ByteArray(0)

        @JvmField
        val defaultInstance = CoreUtils()

        @JvmField
        val resumeToken = kotlinx.coroutines.internal.r_2("RESUME_TOKEN")

        @JvmField
        val emptyInstance = CoreUtils()

        @JvmStatic
        fun isNullableSubtype(context: TypeCheckerContext, type: SimpleTypeMarker, constructor: TypeConstructor): Boolean {
            // Nothing answers true at once. A marked-nullable type answers false. A stub type
            // answers true when stub types equal anything. Otherwise the result depends only on
            // whether the type constructors match.
            if (context.isNothing(type)) return true

            // The marked-nullable test runs before the stub test, so a nullable stub type answers
            // false even when stub types equal anything.
            return if (TypeSystemOperations.Defaults.isMarkedNullable(type)) {
                false
            } else {
                if (context.isStubTypeEqualToAnything() && context.isStubType(type)) {
                    return true
                }
                context.areEqualTypeConstructors(TypeSystemOperations.Defaults.typeConstructor(type), constructor)
            }
        }

        /**
         * Turns each per-parameter range (inProjection, outProjection) into one projection, then
         * rebuilds the type with those arguments and its own annotations. The list must follow the
         * order of the type's parameters, which is how computeTypeRange builds it. When the chosen
         * direction already matches the parameter's declared variance, the projection kind is left
         * INVARIANT.
         */
        @JvmStatic
        fun buildProjectedType(typeArguments: ArrayList<TypeArgumentBounds>, type: KotlinType): KotlinType {
            val arguments = ArrayList<SimpleTypeProjection>(typeArguments.size)

            for (typeArgument in typeArguments) {
                val projection =
                    if (typeArgument.inProjection == typeArgument.outProjection) {
                        // Equal ends mean an exact type, so the one-argument projection is used.
                        SimpleTypeProjection(typeArgument.inProjection)
                    } else {
                        with(typeArgument) {
                            // A Nothing lower end adds no constraint, so only the upper end
                            // survives, as an out projection. This branch is skipped for
                            // parameters declared in, which fall through to the later branches.
                            if (KotlinBuiltIns.isNothing(inProjection) &&
                                typeParameter.variance() !== Variance.IN_VARIANCE
                            ) {
                                SimpleTypeProjection(
                                    outProjection,
                                    if (Variance.OUT_VARIANCE == typeParameter.variance()) Variance.INVARIANT else Variance.OUT_VARIANCE
                                )
                            } else if (KotlinBuiltIns.isAny(outProjection) && outProjection.isMarkedNullable()) {
                                // A nullable Any upper end likewise adds no constraint, so only
                                // the lower end survives, as an in projection. For example, the
                                // range (String, Any?) gives in String.
                                SimpleTypeProjection(
                                    inProjection,
                                    if (Variance.IN_VARIANCE == typeParameter.variance()) Variance.INVARIANT else Variance.IN_VARIANCE
                                )
                            } else {
                                // Any other mixed range keeps only its upper end, as an out
                                // projection, and drops the lower end.
                                SimpleTypeProjection(
                                    outProjection,
                                    if (Variance.OUT_VARIANCE == typeParameter.variance()) Variance.INVARIANT else Variance.OUT_VARIANCE
                                )
                            }
                        }
                    }
                arguments.add(projection)
            }

            return type.replace(arguments, type.getAnnotations())
        }

        /**
         * Returns the JVM internal name of the given class
         * followed by "." and the given JVM descriptor.
         */
        @JvmStatic
        fun getJvmSignature(
            classDescriptor: ClassDescriptor,
            jvmDescriptor: String
        ): String {
            val fqName = DescriptorUtils.fqNameSafe(classDescriptor).toUnsafe()
            // Uses the internal name of a mapped Java counterpart when one exists. Otherwise the
            // internal name is computed from the descriptor under the default mapping config. An
            // internal name a/B with descriptor foo(I)V gives a/B.foo(I)V.
            val classId = JavaToKotlinMap.mapKotlinToJava(fqName)
            val internalName = if (classId != null) {
                JvmClassName.byClassId(classId).internalName()
            } else {
                TypeSignatureMapping.computeInternalName(classDescriptor, TypeMappingConfigs.DEFAULT)
            }
            return internalName + "." + jvmDescriptor
        }

        /**
         * Gets the numeric value for given [name] property, falls back to [default] if the property is not set,
         * fails with [IllegalStateException] when the property does not represent an integer.
         */
        @JvmStatic
        fun getSystemPropertyLong(name: String, default: Long, min: Long, max: Long): Long {
            // A SecurityException on read is treated like an unset property, and both cases return
            // default without checking it against min..max. A set value must parse as a Long and
            // lie in min..max inclusive. With min 1 and max 100, "42" gives 42, while "abc" or "0"
            // throws IllegalStateException from error or check.
            val value = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            } ?: return default
            val parsed = value.toLongOrNull() ?: error("System property '$name' has unrecognized value '$value'")
            return parsed.also { check(it in min..max) { "System property '$name' should be in range $min..$max, but is '$it'" } }
        }

        @JvmStatic
        fun dispatchAfmaEvent(view: us, event: String, data: JSONObject) {
            // Wraps the call so that a page lacking window.AFMA_ReceiveMessage runs an empty
            // function instead of failing. Data is inlined through JSONObject's string form, so
            // event ping with {} becomes (window.AFMA_ReceiveMessage || function() {})('ping',{});
            val javascript =
                "(window.AFMA_ReceiveMessage || function() {})('$event',$data);"
            b40.b("Dispatching AFMA event: ".plus(javascript))
            view.i(javascript)
        }


        /**
         * Returns the original array followed by two 8-byte buffers, each holding a Long in native
         * byte order. The data must hold at least 12 bytes, or indexing throws.
         */
        @JvmStatic
        fun createAudioPackets(data: ByteArray): ArrayList<ByteArray> {
            // Infix calls evaluate left to right, so this is ((byte 11 and 0xFF) shl 8) or (byte
            // 10 and 0xFF), an unsigned little-endian value. Bytes 0x38 and 0x01 at 10 and 11 give
            // 312.
            val packetCount = (data[11].toInt() and 0xFF shl 8) or (data[10].toInt() and 0xFF)
            val packets = ArrayList<ByteArray>(3)

            packets.add(data)

            // Converts from 48000-per-second units to nanoseconds. It multiplies before dividing
            // to keep precision in a Long, so 312 gives 312 * 10^9 / 48000 = 6,500,000 ns.
            val encoderDelay = packetCount.toLong() * 1000 * 1000 * 1000 / 48000 // Using nanoseconds
            packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(encoderDelay).array())

            // A fixed value that does not depend on the input.
            val encoderPadding = 80000000L // Using nanoseconds
            packets.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(encoderPadding).array())

            return packets
        }

        /**
         * Computes the lower and upper approximation bounds of the given type.
         */
        @JvmStatic
        fun computeTypeRange(type: KotlinType): ApproximationBounds<KotlinType> {
            // A flexible type is approximated at both of its bounds. The new lower bound is
            // flexible from the lower result's lower end to the upper result's lower end. The new
            // upper bound is built the same way from their upper ends. Both keep the original
            // type's enhancement.
            if (type.isFlexible()) {
                val lower = computeTypeRange(type.lowerIfFlexible())
                val upper = computeTypeRange(type.upperIfFlexible())

                return ApproximationBounds(
                    TypeFactory.flexibleType(
                        lower.lower.lowerIfFlexible(),
                        upper.lower.upperIfFlexible()
                    ).inheritEnhancement(type),
                    TypeFactory.flexibleType(
                        lower.upper.lowerIfFlexible(),
                        upper.upper.upperIfFlexible()
                    ).inheritEnhancement(type)
                )
            }
            val constructor = type.constructor()
            // A captured type's range comes from its projection's direction. The captured
            // argument's nullability follows the outer type's nullable mark.
            if (constructor is CapturedTypeConstructor) {
                val projection = constructor.projection()
                val typeArgument = projection.type()
                val bound = TypeUtils.makeNullableAsSpecified(typeArgument, type.isMarkedNullable())
                return when (projection.projectionKind()) {
                    // An in projection of T ranges from T up to nullable Any, so captured in
                    // String gives (String, Any?).
                    Variance.IN_VARIANCE -> {
                        ApproximationBounds(bound, TypeExtensions.builtIns(type).nullableAnyType())
                    }
                    // An out projection of T ranges from Nothing up to T, and the Nothing is made
                    // nullable when the outer type is marked nullable.
                    Variance.OUT_VARIANCE -> {
                        val nothingType = TypeExtensions.builtIns(type).nothingType()
                        ApproximationBounds(TypeUtils.makeNullableAsSpecified(nothingType, type.isMarkedNullable()), bound)
                    }
                    else -> {
                        // Only in and out projections are expected to be captured, so an invariant
                        // one breaks the precondition and raises AssertionError.
                        throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
                    }
                }
            }

            // Approximates each type argument separately and rebuilds the type from the results
            if (type.arguments().isNotEmpty() && type.arguments().size == constructor.parameters().size) {
                // Both lists get one entry per argument, in parameter order, which
                // buildProjectedType relies on. The lower list narrows each argument's range, and
                // the upper list widens it.
                val typeParameterConstructorLowerArguments = ArrayList<TypeArgumentBounds>()
                val typeParameterConstructorUpperArguments = ArrayList<TypeArgumentBounds>()

                for ((typeArgument, typeParameter) in type.arguments() zip constructor.parameters()) {
                    // A star projection counts as out. Otherwise the parameter's declared variance
                    // and the argument's projection kind are combined into one effective
                    // direction.
                    val effectiveVariance =
                        if (typeArgument.isStarProjection()) Variance.OUT_VARIANCE
                        else TypeSubstitutor.combine(typeParameter.variance(), typeArgument.projectionKind())

                    // Turns the direction into a range: in gives (T, Any?), out gives (Nothing,
                    // T), and invariant gives (T, T).
                    val boundsForTypeParameter =
                        when (effectiveVariance) {
                            Variance.IN_VARIANCE -> {
                                TypeArgumentBounds(
                                    typeParameter,
                                    typeArgument.type(),
                                    DescriptorUtils.builtIns(typeParameter).nullableAnyType()
                                )
                            }
                            Variance.OUT_VARIANCE -> {
                                TypeArgumentBounds(
                                    typeParameter,
                                    DescriptorUtils.builtIns(typeParameter).nothingType(),
                                    typeArgument.type()
                                )
                            }
                            Variance.INVARIANT -> {
                                // Exact type projection
                                TypeArgumentBounds(
                                    typeParameter, typeArgument.type(), typeArgument.type()
                                )
                            }
                        }

                    // Star-projected entries go unchanged into both lists, without recursing into
                    // their argument type.
                    if (typeArgument.isStarProjection()) {
                        typeParameterConstructorLowerArguments.add(boundsForTypeParameter)
                        typeParameterConstructorUpperArguments.add(boundsForTypeParameter)
                    } else {
                        // Non-star ends are approximated recursively. The lower entry pairs the in
                        // end's upper bound with the out end's lower bound, which is the tightest
                        // range. The upper entry pairs the in end's lower bound with the out end's
                        // upper bound, which is the loosest.
                        val bounds = computeTypeRange(boundsForTypeParameter.inProjection)
                        val bounds2 = computeTypeRange(boundsForTypeParameter.outProjection)
                        typeParameterConstructorLowerArguments.add(
                            TypeArgumentBounds(
                                boundsForTypeParameter.typeParameter,
                                bounds.upper,
                                bounds2.lower
                            )
                        )
                        typeParameterConstructorUpperArguments.add(
                            TypeArgumentBounds(
                                boundsForTypeParameter.typeParameter,
                                bounds.lower,
                                bounds2.upper
                            )
                        )
                    }
                }

                // If any lower entry's in type is not a subtype of its out type, no single projection
                // can express it. In that case the lower bound falls back to Nothing.
                val hasInconsistentLowerArgument = typeParameterConstructorLowerArguments.isNotEmpty() &&
                            typeParameterConstructorLowerArguments.any { t ->
                                !TypeCheckers.DEFAULT.isSubtypeOf(t.inProjection, t.outProjection)
                            }

                val lowerBound = if (hasInconsistentLowerArgument)
                    TypeExtensions.builtIns(type).nothingType()
                else
                    buildProjectedType(typeParameterConstructorLowerArguments, type)
                // The upper bound is rebuilt without any consistency test.
                val upperBound = buildProjectedType(typeParameterConstructorUpperArguments, type)

                return ApproximationBounds(
                    lowerBound,
                    upperBound
                )
            }
            // A type with no arguments, or with an argument count unequal to its constructor's
            // parameter count, is its own lower and upper bound.
            return ApproximationBounds(
                type,
                type
            )
        }

        /**
         * Tests the index before the size, so a negative index always yields a message. Only a
         * non-negative index with a negative size throws IllegalArgumentException. (-1, "start
         * index", 5) gives start index (-1) must not be negative, and (7, "end index", 5) gives
         * end index (7) must not be greater than size (5).
         */
        @JvmStatic
        fun formatBoundsMessage(index: Int, lowerOrUpper: String, size: Int): String = when {
            index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", lowerOrUpper, index)
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> Strings.lenientFormat("%s (%s) must not be greater than size (%s)", lowerOrUpper, index, size)
        }

        /**
         * Valid indexes run from 0 up to, but not including, size. Index 5 with size 5 throws
         * IndexOutOfBoundsException with index (5) must be less than size (5). A negative size
         * with a non-negative index instead throws IllegalArgumentException while the message is
         * being built.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index !in 0..<size) {
                throw IndexOutOfBoundsException(
                    if (index >= 0) {
                        if (size < 0) throw IllegalArgumentException(
                            "negative size: $size"
                        )
                        else Strings.lenientFormat("%s (%s) must be less than size (%s)",
                            "index",
                            index,
                            size
                        )
                    } else {
                        Strings.lenientFormat("%s (%s) must not be negative",
                            "index",
                            index
                        )
                    }
                )
            }
        }

        /**
         * Accepts 0 <= start <= end <= size. On failure the message blames start first if it lies
         * outside 0..size, then end if that lies outside, and only then their order. Start 3, end
         * 2 and size 5 give end index (2) must not be less than start index (3).
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size)
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) Strings.lenientFormat("end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        ) else
                            formatBoundsMessage(end, "end index", size)
                    } else
                        formatBoundsMessage(start, "start index", size)
                )
        }

        /**
         * Searches the supertypes for a class type not marked nullable, or for a
         * definitely-not-null type, applying supertypesPolicy to each supertype before testing it.
         * It uses the context's shared deque and visited set, so initialize must run first, and
         * clear runs before each normal return.
         */
        @JvmStatic
        fun hasNotNullSupertype(context: TypeCheckerContext, type: SimpleTypeMarker, supertypesPolicy: TypeCheckerContext.SupertypesPolicy): Boolean {
            // Short path
            if ((context.isClassType(type) && !TypeSystemOperations.Defaults.isMarkedNullable(type)) || context.isDefinitelyNotNullType(type)) return true

            context.initialize()
            val supertypesDeque =
                context.supertypesDeque!!
            val visitedSupertypes = context.supertypesSet!!

            // The start type is pushed on the front and each step pops from the front, while
            // supertypes are appended at the back with add.
            supertypesDeque.push(type)
            while (!supertypesDeque.isEmpty()) {
                // Once more than 1000 types have been visited, this throws IllegalStateException
                // listing them.
                check(visitedSupertypes.size <= 1000) {
                    "Too many supertypes for type: " + type + ". Supertypes = " +
                            visitedSupertypes.joinToString()
                }
                val current = supertypesDeque.pop()
                // Already visited types are skipped, so cycles among supertypes do not loop
                // forever.
                if (!visitedSupertypes.add(current)) continue

                val capability = when {
                    // A marked-nullable type gets the None policy, so its supertypes are never
                    // explored.
                    TypeSystemOperations.Defaults.isMarkedNullable(current) -> TypeCheckerContext.SupertypesPolicy.None.INSTANCE
                    else -> supertypesPolicy
                }

                if (capability == TypeCheckerContext.SupertypesPolicy.None.INSTANCE) continue

                for (supertype in context.supertypes(TypeSystemOperations.Defaults.typeConstructor(current))) {
                    val lowerType = capability.transformType(context, supertype)

                    if ((context.isClassType(lowerType) && !context.isMarkedNullable(lowerType)) ||
                        context.isDefinitelyNotNullType(lowerType)
                    ) {
                        context.clear()
                        return true
                    }

                    supertypesDeque.add(lowerType)
                }
            }

            context.clear()
            return false
        }

        /**
         * fromJavaLang and fromJavaUtil prefix a JVM package path, so fromJavaLang("String",
         * "length()I") yields java/lang/String.length()I.
         */
        @JvmStatic
        fun fromJavaLang(className: String, vararg methods: String): LinkedHashSet<String> =
            buildSignatureSet("java/lang/$className", *methods)

        @JvmStatic
        fun fromJavaUtil(className: String, vararg methods: String): LinkedHashSet<String> =
            buildSignatureSet("java/util/$className", *methods)

        /**
         * Keeps the order of the given methods and drops duplicates, because the result is a
         * LinkedHashSet. Passing no methods gives an empty set.
         */
        @JvmStatic
        fun buildSignatureSet(
            internalPrefix: String,
            vararg methods: String
        ): LinkedHashSet<String> {
            val set = LinkedHashSet<String>()
            for (method in methods) {
                set.add("$internalPrefix.$method")
            }
            return set
        }

        /**
         * Zero elements return the shared empty set, and one element returns an immutable
         * singleton holding it. Larger sets come back as the very same object, so later changes to
         * the argument show through.
         */
        @JvmStatic
        fun <T : Any> singletonOrEmpty(set: Set<T>): Set<T> =
            when (set.size) {
                0 -> emptySet()
                1 -> singletonSetOf(set.iterator().next())
                else -> set
            }

        @JvmStatic
        fun <T> singletonSetOf(element: T): Set<T> = Collections.singleton(element)

        /**
         * An empty vararg gives emptySet. Otherwise duplicate elements collapse into one.
         */
        @JvmStatic
        fun <T : Any> setOfElements(vararg elements: T): Set<T> =
            if (elements.isNotEmpty()) elements.toSet()
            else emptySet()

        /**
         * Delegates to the Long version, so the same parsing, range and exception rules apply. A
         * parsed value lies within Int bounds min..max, and an unset property returns the Int
         * default, so toInt loses nothing. With the default min of 1, a set value of 0 or less
         * throws.
         */
        @JvmStatic
        fun getSystemPropertyInt(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int {
            return getSystemPropertyLong(name, default.toLong(), min.toLong(), max.toLong()).toInt()
        }

        // Maps 0..13 to 1..14; any other value maps to 0.
        @JvmStatic
        fun Int.incrementCode(): Int = when (this) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            9 -> 10
            10 -> 11
            11 -> 12
            12 -> 13
            13 -> 14
            else -> 0
        }

        /**
         * Decodes one four-byte UTF-8 sequence into a UTF-16 surrogate pair written at targetIndex
         * and targetIndex + 1, so target needs room for both. Invalid input throws the value
         * returned by p92.b().
         */
        @JvmStatic
        @Throws(p92::class)
        fun decode4ByteUtf8(
            codePoint0: Byte,
            codePoint1: Byte,
            codePoint2: Byte,
            codePoint3: Byte,
            target: CharArray,
            targetIndex: Int
        ) {
            // Bytes widen with their sign, and the range test relies on this. Shifting the lead
            // left by 28 keeps only its low four bits, at the top. Adding 112 to the signed second
            // byte turns 0x90 into zero. After lead 0xF0, a second byte of 0x80..0x8F goes
            // negative and fails, which rejects overlong forms. After lead 0xF4, a second byte of
            // 0x90 or more reaches 0x40000000 and fails, which rejects values above U+10FFFF.
            val cp0 = codePoint0.toInt()
            val cp1 = codePoint1.toInt()
            val cp2 = codePoint2.toInt()
            val cp3 = codePoint3.toInt()

            // Check validity by verifying that each byte has the correct UTF-8 bit pattern
            if (codePoint1.isNotContinuation() || ((cp1 + 112 + (cp0 shl 28)) shr 30) != 0 || codePoint2.isNotContinuation() || codePoint3.isNotContinuation()) {
                throw p92.b()
            }

            // Takes three payload bits from the lead and six from each following byte, so F0 9F 98
            // 80 gives 0x1F600.
            val codePoint = (cp0 and 0x07 shl 18) or
                    (cp1 and 0x3f shl 12) or
                    (cp2 and 0x3f shl 6) or
                    (cp3 and 0x3f)

            // Adding 0xD7C0 equals adding 0xD800 and subtracting 0x10000 shifted right by 10, so
            // the 0x10000 offset is removed in the same step. 0x1F600 gives 0xD83D here, and its
            // low ten bits give 0xDE00 on the next line.
            target[targetIndex] = ((codePoint ushr 10) + 0xd7c0).toChar() // Leading surrogate
            target[targetIndex + 1] = (0xdc00 or (codePoint and 0x3ff)).toChar() // Trailing surrogate
        }

        /**
         * Compares the calling thread's looper with the main one. A thread without a looper gets
         * null from myLooper, so it answers false.
         */
        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()



        /**
         * Identity is tested first, so two nulls count as equal, while one null against a non-null
         * gives false.
         */
        @JvmStatic
        fun safeEquals(a: Any?, b: String?) = a === b || a != null && a == b

        /**
         * Decodes one three-byte UTF-8 sequence into a single char at targetIndex, and invalid
         * input throws the value from p92.b(). Byte comparisons are signed, and 0xa0.toByte() is
         * -96. After lead 0xE0, a second byte of 0x80..0x9F is rejected as overlong. After lead
         * 0xED, a second byte of 0xA0 or more is rejected because it would encode a surrogate.
         */
        @JvmStatic
        @Throws(p92::class)
        fun decode3ByteUtf8(
            b0: Byte,
            b1: Byte,
            b2: Byte,
            target: CharArray,
            targetIndex: Int
        ) {
            // Check validity by verifying that each byte has the correct UTF-8 bit pattern
            if (b1.isNotContinuation() || (b0 == 0xe0.toByte() && b1 < 0xa0.toByte()) || (b0 == 0xed.toByte() && b1 >= 0xa0.toByte()) || b2.isNotContinuation()) {
                throw p92.b()
            }

            // Takes four payload bits from the lead and six from each following byte, so E2 82 AC
            // gives 0x20AC.
            val codePoint = (b0.toInt() and 0x0f shl 12) or
                    (b1.toInt() and 0x3f shl 6) or
                    (b2.toInt() and 0x3f)
            target[targetIndex] = codePoint.toChar()
        }

        /**
         * Builds a plain call string of the form method(json);. Unlike dispatchAfmaEvent, it has
         * no fallback when the function is undefined.
         */
        @JvmStatic
        fun dispatchAfmaCall(view: us, method: String, jsonObjectString: String) {
            view.i("$method($jsonObjectString);")
        }

        // Duration of an Opus packet in microseconds, from its TOC byte and frame count byte.
        @JvmStatic
        fun getOpusPacketDuration(config: Byte, code: Byte): Long {
            // The config byte's low two bits choose the frame count. 0 means one frame, 1 or 2
            // mean two frames, and 3 takes the count from the low six bits of code.
            val b = config.toInt() and 0xff
            val c = b and 0x3
            val frameCount: Long = when (c) {
                0 -> 1L
                1, 2 -> 2L
                else -> code.toInt().toLong() and 0x3f
            }

            // frameSizeMs is an index from 0 to 3, not a count of milliseconds. The top five bits
            // of config, b ushr 3, pick which scale the index applies to.
            val frameSizeMs = (b ushr 3).toLong() and 0x3
            // Values of 16 and up give 2500 shifted by the index, from 2500 to 20000 µs. Values 12
            // to 15 give 10000 or 20000 µs from the index's low bit. Below 12, index 3 gives 60000
            // µs and the rest give 10000 to 40000 µs. Config 0xFC is one frame of 20000 µs. Config
            // 0x0B with code 5 is five frames of 20000 µs, 100000 µs in all.
            val frameDuration: Long = when {
                b ushr 3 >= 0x10 ->
                    2500L shl frameSizeMs.toInt()

                b ushr 3 >= 0xc ->
                    10000L shl (frameSizeMs.toInt() and 0x1)

                frameSizeMs == 0x3L ->
                    60000L

                else ->
                    10000L shl frameSizeMs.toInt()
            }

            return frameCount * frameDuration
        }

        /**
         * Compares signed bytes, and 0xbf.toByte() is -65. Continuation bytes 0x80..0xBF
         * (-128..-65) therefore answer false, and every other byte answers true.
         */
        @JvmStatic
        fun Byte.isNotContinuation(): Boolean = this > 0xbf.toByte()

        /**
         * This and the other formatted checks call lenientFormat only after the condition fails.
         * The parameter order differs between variants, so each call must match its own signature.
         */
        @JvmStatic
        fun checkArgumentLong(
            errorMessageArgs: Long,
            errorMessageTemplate: String,
            expression: Boolean
        ) {
            if (!expression)
                throw IllegalArgumentException(
                    Strings.lenientFormat(
                        errorMessageTemplate,
                        errorMessageArgs
                    )
                )
        }

        @JvmStatic
        fun checkArgumentFormatted(
            errorMessageArgs: Any?,
            errorMessageTemplate: String,
            expression: Boolean
        ) {
            if (!expression)
                throw IllegalArgumentException(
                    Strings.lenientFormat(
                        errorMessageTemplate,
                        errorMessageArgs
                    )
                )
        }

        @JvmStatic
        fun checkArgumentInt(
            errorMessageTemplate: String,
            errorMessageArgs: Int,
            expression: Boolean
        ) {
            if (!expression)
                throw IllegalArgumentException(
                    Strings.lenientFormat(
                        errorMessageTemplate,
                        errorMessageArgs
                    )
                )
        }

        /**
         * Throws an IllegalArgumentException with no message.
         */
        @JvmStatic
        fun checkArgumentSimple(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgumentMessage(expression: Boolean, errorMessage: String) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkArgumentTwoValues(
            expression: Boolean,
            errorMessageTemplate: String,
            errorMessageArg1: Any?,
            errorMessageArg2: Any?
        ) {
            if (!expression) {
                throw IllegalArgumentException(
                    Strings.lenientFormat(
                        errorMessageTemplate,
                        errorMessageArg1,
                        errorMessageArg2
                    )
                )
            }
        }


        /**
         * The key is checked first, so when both are null the message reads null key in entry:
         * null=null.
         */
        @JvmStatic
        fun checkNotNullEntry(key: Any?, value: Any?) {
            if (key == null) {
                val valueStr = value.toString()
                throw NullPointerException("null key in entry: null=$valueStr")
            } else if (value == null) {
                val keyStr = key.toString()
                throw NullPointerException("null value in entry: $keyStr=null")
            }
        }

        /**
         * Zero passes. For meaning size and value -1, the message is size cannot be negative but
         * was: -1.
         */
        @JvmStatic
        fun checkNonNegative(value: Int, meaning: String) {
            if (value < 0) {
                throw IllegalArgumentException("$meaning cannot be negative but was: $value")
            }
        }

        /**
         * A null message becomes the text null, because toString on a nullable reference does not
         * throw.
         */
        @JvmStatic
        fun checkNotNullWithMessage(nullableRef: Any?, message: Any?) {
            if (nullableRef == null) {
                throw NullPointerException(message.toString())
            }
        }

        /**
         * Unlike checkElementIndex, an index equal to size passes, so size 5 accepts indexes 0..5.
         * When the size is negative and the index is not, the message builder throws
         * IllegalArgumentException instead.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(formatBoundsMessage(index, "index", size))
            }
        }



        @JvmStatic
        fun checkStateFormatted(errorMessageArg: Any?, errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(Strings.lenientFormat(errorMessageTemplate, errorMessageArg))
            }
        }

        /**
         * A null errorMessage produces an exception whose message is the text null.
         */
        @JvmStatic
        fun checkState(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                throw IllegalStateException(errorMessage.toString())
            }
        }

        /**
         * Wraps each parameter descriptor as a void constructor signature, so "I" becomes
         * <init>(I)V. A call with no descriptors returns an empty array.
         */
        @JvmStatic
        fun toConstructorSignatures(vararg descriptors: String): Array<String> {
            val result = ArrayList<String>(descriptors.size)
            for (descriptor in descriptors) {
                result.add("<init>($descriptor)V")
            }
            return result.toTypedArray()
        }


        /**
         * Looks the column up by its plain name first. Only when that gives a negative index is
         * the backtick-quoted name tried, with getColumnIndexOrThrow, which throws
         * IllegalArgumentException if that name is also absent.
         */
        @JvmStatic
        fun getColumnIndexSafe(cursor: Cursor, name: String): Int {
            val index = cursor.getColumnIndex(name)
            if (index >= 0) return index
            return cursor.getColumnIndexOrThrow("`$name`")
        }
    }
}
