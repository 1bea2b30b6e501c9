// Stand-in for the ads library's ct: lenient message formatting.
package com.google.android.gms.internal.ads

object ct {
    // Fills each %s with the next argument; arguments left over are appended in brackets, and a
    // %s left over stays as it is.
    fun h(template: String, vararg args: Any?): String {
        val out = StringBuilder()
        var start = 0
        var used = 0
        while (used < args.size) {
            val at = template.indexOf("%s", start)
            if (at == -1) break
            out.append(template, start, at).append(args[used++])
            start = at + 2
        }
        out.append(template, start, template.length)
        if (used < args.size) out.append(args.drop(used).joinToString(", ", " [", "]"))
        return out.toString()
    }
}
