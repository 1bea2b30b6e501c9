// Stand-in for the ads library's codec info class am2 (not served by any registry): a codec's name.
package com.google.android.gms.internal.ads

class am2(@JvmField val a: String)
