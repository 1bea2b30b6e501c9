// Stand-in for the coroutines library's r_2: a named marker.
package kotlinx.coroutines.internal

class r_2(private val name: String) {
    override fun toString(): String = "<$name>"
}
