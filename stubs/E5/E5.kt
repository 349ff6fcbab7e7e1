// Stand-in for the camera library's queued packet, which no registry serves under this name.
package E5

/** A queued packet; b() releases it. */
fun interface f_2 {
    fun b()
}
