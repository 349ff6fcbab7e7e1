// Stand-in for a shrunk coroutines library type (z9.*).
package z9

/** A suspended caller, resumed with [g]. */
fun interface g_2 {
    fun g(result: Any?)
}
