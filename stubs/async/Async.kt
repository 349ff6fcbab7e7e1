// Stand-ins for small asynchronous callbacks: a completable and a value source.
package async

fun interface Completable {
    fun complete()
}

fun interface ValueSource {
    fun read(): Any?
}
