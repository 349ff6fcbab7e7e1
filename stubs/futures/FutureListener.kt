// Stand-in for a future's completion callback: its value, or the failure.
package futures

interface FutureListener {
    fun onMessage(message: Any?)
    fun onFailure(th: Throwable)
    fun isDone(): Boolean = false
}
