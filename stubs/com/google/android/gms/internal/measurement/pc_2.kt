// Stand-in for the measurement library's pc_2: holds the measurement flag; a caller can set it.
package com.google.android.gms.internal.measurement

class pc_2 private constructor() {
    @JvmField
    var flag: Boolean = false

    // The current flags.
    fun a_8(): pc_2 = this

    fun zzc(): Boolean = flag

    companion object {
        @JvmField
        val v = pc_2()
    }
}
