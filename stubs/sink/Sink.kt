// Stand-in for the media transcoder's data sink, which no registry serves.
package sink

interface OutputSink {
    fun write(track: Int, samples: ByteArray)

    fun release()
}
