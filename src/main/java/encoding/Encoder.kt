/*
 * Writes data of type T to a file and reports whether that succeeded.
 */
package encoding

import java.io.File

interface Encoder<T> {
    fun encode(data: T, file: File, options: Options): Boolean
}
