/*
 * Writes a ByteBuffer's bytes to a file through a FileChannel.
 */
package bufferio

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

object ByteBuffers {
    // Writes the buffer's whole content, from 0 to its limit, replacing the file.
    @Throws(IOException::class)
    fun writeToFile(buffer: ByteBuffer, file: File) {
        // A duplicate has its own position, so rewinding it leaves the caller's position alone; a
        // channel write may take fewer bytes than remain, hence the loop below.
        val content = buffer.duplicate()
        content.rewind()
        FileOutputStream(file).channel.use { channel ->
            while (content.hasRemaining()) channel.write(content)
        }
    }
}
