// Stand-in for a library's completer, which no registry serves: completed with a value or failed once.
package app.futures

interface ResultCallback {
    fun complete(value: Any?)
    fun fail(error: Exception)
}
