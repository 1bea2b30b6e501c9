/*
 * Exercises CoreUtils's helpers under Robolectric, which supplies the WebView, cursor and
 * main-looper behaviour the helpers rely on. Each test covers one family of helpers: file
 * encoding, ad script dispatch, Opus header and packet timing, system property parsing,
 * precondition messages, UTF-8 decoding, small set and thread utilities, and cursor column lookup.
 * The expected strings pin exact formats, so a change to any message or script text fails here.
 */
package app.util

import android.database.MatrixCursor
import android.webkit.WebView
import com.google.android.gms.internal.ads.am2
import com.google.android.gms.internal.ads.p92
import com.google.android.gms.internal.ads.us
import com.google.android.gms.internal.measurement.pc_2
import encoding.Options
import events.EventDispatcher
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * JUnit makes a new CoreUtilsTest for each test method, and with it a new CoreUtils.
     */
    private val utils = CoreUtils()

    @Test
    fun encodeWritesTheBuffer() {
        val file = folder.newFile()
        // get() moves the position to 1, yet the file must hold all three bytes, so encode writes
        // from index 0 and not from the position.
        val buffer = ByteBuffer.wrap(byteArrayOf(1, 2, 3)).also { it.get() }
        assertTrue(utils.encode(buffer, file, Options()))
        assertArrayEquals(byteArrayOf(1, 2, 3), file.readBytes())
        // A file inside a directory that doesn't exist can't be opened, and encode reports that as
        // false instead of throwing.
        assertFalse(utils.encode(buffer, File(folder.root, "missing/file"), Options()))
    }

    @Test
    fun codecEventAndFlag() {
        assertEquals(1, utils.c(am2("OMX.google.aac.decoder")))
        assertEquals(0, utils.c(am2("OMX.vendor.aac.decoder")))
        var events = 0
        utils.c_5(object : EventDispatcher.Listener { override fun onEvent() { events++ } })
        assertEquals(1, events)
        // The flag is flipped between the two asserts, so get() has to read its current value at
        // each call.
        pc_2.v.flag = true
        assertEquals(true, utils.get())
        pc_2.v.flag = false
        assertEquals(false, CoreUtils.INSTANCE.get())
        // INSTANCE and defaultInstance are two distinct objects.
        assertNotSame(CoreUtils.INSTANCE, CoreUtils.defaultInstance)
        assertEquals("<RESUME_TOKEN>", CoreUtils.resumeToken.toString())
    }

    @Test
    fun adScriptsRunInTheWebView() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        // The event name is single-quoted and the payload is serialised into the call; the
        // fallback to an empty function makes the script do nothing on a page without
        // AFMA_ReceiveMessage.
        CoreUtils.dispatchAfmaEvent(us(webView), "onShow", JSONObject().put("id", 7))
        assertEquals("(window.AFMA_ReceiveMessage || function() {})('onShow',{\"id\":7});", shadowOf(webView).lastEvaluatedJavascript)
        // A plain call is the name applied to the raw argument string, with no quoting and no
        // fallback.
        CoreUtils.dispatchAfmaCall(us(webView), "ready", "{}")
        assertEquals("ready({});", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun opus() {
        // The twelve bytes stand for an Opus identification header whose little-endian pre-skip at
        // bytes 10 and 11 is 0x0138, which is 312 samples; at 48 kHz that is 6.5 ms, or 6,500,000
        // ns.
        val data = ByteArray(12).also { it[10] = 0x38; it[11] = 0x01 }
        val packets = CoreUtils.createAudioPackets(data)
        // The first packet is the header array itself, not a copy.
        assertSame(data, packets[0])
        assertEquals(6_500_000L, ByteBuffer.wrap(packets[1]).order(ByteOrder.nativeOrder()).long)
        // The third packet holds 80,000,000 ns, whatever the header says; both longs are in native
        // byte order.
        assertEquals(80_000_000L, ByteBuffer.wrap(packets[2]).order(ByteOrder.nativeOrder()).long)

        // The first byte's top five bits pick the frame length and its low two bits the frame
        // count. 0xFC is config 31, 20 ms, one frame, so 20000 µs. 0x69 is config 13, 20 ms, code
        // 1, two frames, so 40000. 0x1B is config 3, 60 ms, code 3, so the count is the second
        // byte's low six bits, 0x45 & 0x3F = 5, giving 300000. 0x08 is config 1, 20 ms, one frame.
        assertEquals(20000L, CoreUtils.getOpusPacketDuration(0xFC.toByte(), 0))
        assertEquals(40000L, CoreUtils.getOpusPacketDuration(0x69, 0))
        assertEquals(300000L, CoreUtils.getOpusPacketDuration(0x1B, 0x45))
        assertEquals(20000L, CoreUtils.getOpusPacketDuration(0x08, 0))
    }

    @Test
    fun systemProperties() {
        // A missing property gives the default even though 9 lies outside 1..5; only values that
        // are set get range-checked.
        assertEquals(9L, CoreUtils.getSystemPropertyLong("coreutils.test.missing", 9, 1, 5))
        System.setProperty("coreutils.test", "4")
        assertEquals(4, CoreUtils.getSystemPropertyInt("coreutils.test", 1))
        // Out-of-range and unparsable values both fail with IllegalStateException instead of
        // falling back to the default.
        assertThrows(IllegalStateException::class.java) { CoreUtils.getSystemPropertyInt("coreutils.test", 1, max = 3) }
        System.setProperty("coreutils.test", "four")
        assertThrows(IllegalStateException::class.java) { CoreUtils.getSystemPropertyLong("coreutils.test", 1, 1, 5) }
        // Clearing the property keeps it from reaching other tests in the same JVM.
        System.clearProperty("coreutils.test")
    }

    /**
     * Runs block, expects a RuntimeException of any kind, and returns its simple class name and
     * message for an exact comparison.
     */
    private fun message(block: () -> Unit) = assertThrows(RuntimeException::class.java, block).let { it.javaClass.simpleName + ": " + it.message }

    @Test
    fun preconditions() {
        assertEquals("IndexOutOfBoundsException: index (-1) must not be negative", message { CoreUtils.checkElementIndex(-1, 3) })
        assertEquals("IndexOutOfBoundsException: index (3) must be less than size (3)", message { CoreUtils.checkElementIndex(3, 3) })
        // A negative size is reported as an argument error, not as an index error.
        assertEquals("IllegalArgumentException: negative size: -1", message { CoreUtils.checkElementIndex(0, -1) })
        // Each bound of a range gets its own message: end below start, end past size, start
        // negative.
        assertEquals("IndexOutOfBoundsException: end index (2) must not be less than start index (3)", message { CoreUtils.checkPositionIndexes(3, 2, 5) })
        assertEquals("IndexOutOfBoundsException: end index (6) must not be greater than size (5)", message { CoreUtils.checkPositionIndexes(0, 6, 5) })
        assertEquals("IndexOutOfBoundsException: start index (-1) must not be negative", message { CoreUtils.checkPositionIndexes(-1, 2, 5) })
        // An index equal to size passes here, as the position one past the last element.
        CoreUtils.checkIndex(3, 3)
        assertEquals("IndexOutOfBoundsException: index (4) must not be greater than size (3)", message { CoreUtils.checkIndex(4, 3) })
        // Each %s is replaced in turn by the next argument.
        assertEquals("IllegalArgumentException: a 1 b 2", message { CoreUtils.checkArgumentTwoValues(false, "a %s b %s", 1, 2) })
        assertEquals("IllegalArgumentException: x [5]", message { CoreUtils.checkArgumentLong(5, "x", false) })
        // A null argument is printed as the text null.
        assertEquals("IllegalStateException: s null", message { CoreUtils.checkStateFormatted(null, "s %s", false) })
        // The entry is shown as key=value, with the null key written out.
        assertEquals("NullPointerException: null key in entry: null=v", message { CoreUtils.checkNotNullEntry(null, "v") })
        assertEquals("IllegalArgumentException: count cannot be negative but was: -2", message { CoreUtils.checkNonNegative(-2, "count") })
        CoreUtils.checkArgumentSimple(true)
    }

    @Test
    fun utf8() {
        val target = CharArray(2)
        // E2 82 AC is the three-byte UTF-8 form of U+20AC.
        CoreUtils.decode3ByteUtf8(0xE2.toByte(), 0x82.toByte(), 0xAC.toByte(), target, 0)
        assertEquals('\u20AC', target[0])
        // F0 9F 98 80 encodes U+1F600, which lies above the BMP, so a surrogate pair is written at
        // 0 and 1.
        CoreUtils.decode4ByteUtf8(0xF0.toByte(), 0x9F.toByte(), 0x98.toByte(), 0x80.toByte(), target, 0)
        assertEquals("\uD83D\uDE00", String(target))
        // The rejected three-byte inputs are a second byte that isn't 10xxxxxx, an overlong
        // encoding of U+0000, and ED A0 80, which would decode to the surrogate U+D800.
        for (bytes in listOf(intArrayOf(0xE2, 0x41, 0xAC), intArrayOf(0xE0, 0x80, 0x80), intArrayOf(0xED, 0xA0, 0x80))) {
            assertThrows(p92::class.java) { CoreUtils.decode3ByteUtf8(bytes[0].toByte(), bytes[1].toByte(), bytes[2].toByte(), target, 0) }
        }
        // Four-byte inputs fail on a bad continuation byte and on the overlong F0 80 80 80.
        assertThrows(p92::class.java) { CoreUtils.decode4ByteUtf8(0xF0.toByte(), 0x9F.toByte(), 0x41, 0x80.toByte(), target, 0) }
        assertThrows(p92::class.java) { CoreUtils.decode4ByteUtf8(0xF0.toByte(), 0x80.toByte(), 0x80.toByte(), 0x80.toByte(), target, 0) }
    }

    @Test
    fun setsCodesAndThreads() {
        // Empty gives empty, one element gives an equal set, and two or more give back the same
        // instance.
        assertEquals(emptySet<Int>(), CoreUtils.singletonOrEmpty(emptySet<Int>()))
        assertEquals(setOf(1), CoreUtils.singletonOrEmpty(linkedSetOf(1)))
        val two = linkedSetOf(1, 2)
        assertSame(two, CoreUtils.singletonOrEmpty(two))
        // Duplicates collapse, so three arguments make two elements.
        assertEquals(setOf(1, 2), CoreUtils.setOfElements(1, 2, 1))
        with(CoreUtils) {
            // Codes count up by one and wrap to 0 after 14.
            assertEquals(14, 13.incrementCode())
            assertEquals(0, 14.incrementCode())
        }
        assertTrue(CoreUtils.safeEquals("a", "a") && !CoreUtils.safeEquals(null, "a"))
        // The test body runs on the thread Robolectric treats as main, and a newly started thread
        // is not main.
        assertTrue(CoreUtils.isMainThread())
        var other = true
        // join() makes the thread's write visible before it is read.
        Thread { other = CoreUtils.isMainThread() }.apply { start(); join() }
        assertFalse(other)
    }

    @Test
    fun columnLookup() {
        // The second column's name is written with backquotes, yet looking up order still finds it
        // at 1; a name found in neither form throws.
        MatrixCursor(arrayOf("id", "`order`")).use { cursor ->
            assertEquals(0, CoreUtils.getColumnIndexSafe(cursor, "id"))
            assertEquals(1, CoreUtils.getColumnIndexSafe(cursor, "order"))
            assertThrows(IllegalArgumentException::class.java) { CoreUtils.getColumnIndexSafe(cursor, "price") }
        }
    }
}
