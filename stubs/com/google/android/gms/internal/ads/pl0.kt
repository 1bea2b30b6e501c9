// Stand-in for the ads library's pl0: an action on an item.
package com.google.android.gms.internal.ads

interface pl0<T> {
    fun c_5(listener: T)
}
