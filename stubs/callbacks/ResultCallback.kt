// Stand-in for the mobile SDK's callback interface, which no registry serves: called once with a result.
package callbacks

fun interface ResultCallback {
    fun call(value: Any?)
}
