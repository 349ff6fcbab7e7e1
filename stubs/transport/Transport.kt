// Stand-in for the data transport runtime, which no registry serves: no backend is reached; its uploader
// keeps the contexts it was asked to upload.
package transport

import scheduling.Priority

class TransportContext(@JvmField val backendName: String, @JvmField val priority: Priority = Priority.DEFAULT) {
    fun withPriority(priority: Priority) = TransportContext(backendName, priority)
}

class Uploader {
    val uploads = ArrayList<Pair<TransportContext, Int>>()

    @Synchronized
    fun upload(context: TransportContext, attempt: Int) {
        uploads.add(context to attempt)
    }
}

class TransportRuntime private constructor() {
    @JvmField val uploader = Uploader()

    companion object {
        private val shared by lazy { TransportRuntime() }

        @JvmStatic
        fun getInstance() = shared
    }
}
