// Stand-in for the media transcoder's data sources and track map, which no registry serves: the video
// and audio sources of the options (each its samples as bytes), and the video and audio strategies.
package sources

import app.auth.ShutdownState
import strategy.PrimaryStrategy
import strategy.SecondaryStrategy

@Suppress("UNCHECKED_CAST")
class SourceSet(options: ShutdownState) {
    @JvmField val video = options.scope as List<ByteArray>? ?: emptyList()
    @JvmField val audio = options.storage as List<ByteArray>? ?: emptyList()
}

class StrategyPair(@JvmField val video: PrimaryStrategy, @JvmField val audio: SecondaryStrategy)
