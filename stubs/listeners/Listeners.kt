// Stand-in for the camera library's future callback.
package listeners

interface Consumer {
    fun discard(result: Any?)
    fun onFailure(throwable: Throwable)
}
