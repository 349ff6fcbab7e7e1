// Stand-in for a library callback that receives a list of results or an error.
package results

interface ResultCallback {
    fun onResult(results: List<*>)
    fun onError(th: Throwable)
}
