// Stand-in for the media transcoder's video and audio track strategies, which no registry serves: each
// maps a source's samples, or drops them with null.
package strategy

fun interface PrimaryStrategy {
    fun map(samples: ByteArray): ByteArray?
}

fun interface SecondaryStrategy {
    fun map(samples: ByteArray): ByteArray?
}
