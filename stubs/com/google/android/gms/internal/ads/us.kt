// Stand-in for the ads library's us, an ad web view: runs scripts in the WebView it wraps.
package com.google.android.gms.internal.ads

import android.webkit.WebView

class us(private val webView: WebView) {
    fun i(script: String) {
        webView.evaluateJavascript(script, null)
    }
}
