// Stand-in for the ads library's om2: scores an item.
package com.google.android.gms.internal.ads

interface om2<T> {
    fun c(codec: T): Int
}
