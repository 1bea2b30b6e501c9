// Stand-in for the ads library's p92: the exception for malformed input.
package com.google.android.gms.internal.ads

import java.io.IOException

class p92(message: String) : IOException(message) {
    companion object {
        fun b(): p92 = p92("Invalid UTF-8 input")
    }
}
