// Stand-in for the ads library's b40: the ads log.
package com.google.android.gms.internal.ads

import android.util.Log

object b40 {
    fun b(message: String) {
        Log.d("Ads", message)
    }
}
