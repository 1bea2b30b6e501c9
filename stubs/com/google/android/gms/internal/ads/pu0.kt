// Stand-in for the ads library's pu0; only its constructor is called.
package com.google.android.gms.internal.ads

class pu0(val size: Int)
