// Stand-in for a one-argument function type of the camera library.
package functions

fun interface ValueFunction {
    fun apply(input: Any?): Any?
}
