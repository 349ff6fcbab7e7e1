// Stand-in for the media transcoder's engine, which no registry serves. No codec runs here: each source
// is its samples as bytes, a track strategy maps them (null drops them) and the sink receives what is
// kept, track 0 video and 1 audio. The stretcher, resampler and time interpolator are held, not used.
package engine

import audio.Stretcher
import callbacks.ProgressCallback
import components.ContextHolder
import dispatch.TranscodeDispatcher
import sink.OutputSink
import sources.SourceSet
import sources.StrategyPair
import statement.cache.TrackValidator
import timing.TimeMapper

class TranscodeRunner(
    private val sources: SourceSet,
    private val sink: OutputSink,
    private val strategies: StrategyPair,
    private val validator: TrackValidator,
    private val stretcher: Stretcher,
    private val resampler: ContextHolder,
    private val interpolator: TimeMapper,
) {
    private val video = sources.video.map { strategies.video.map(it) }
    private val audio = sources.audio.map { strategies.audio.map(it) }

    private fun changed(inputs: List<ByteArray>, outputs: List<ByteArray?>) =
        inputs.indices.any { outputs[it]?.contentEquals(inputs[it]) != true }

    /** Whether the validator wants the transcode, given which tracks would change. */
    fun validate(): Boolean = validator.validate(changed(sources.video, video), changed(sources.audio, audio))

    fun run(progress: ProgressCallback) {
        val outputs = video.map { 0 to it } + audio.map { 1 to it }
        outputs.forEachIndexed { index, (track, data) ->
            if (data != null) sink.write(track, data)
            progress((index + 1).toDouble() / outputs.size)
        }
    }

    fun release() = sink.release()
}

/** Posted on the dispatcher's handler: a success with [code], or a cancel when there is none. */
class DispatchRunnable(private val dispatcher: TranscodeDispatcher, private val code: Int?) : Runnable {
    constructor(dispatcher: TranscodeDispatcher) : this(dispatcher, null)

    override fun run() {
        if (code == null) dispatcher.dispatchCancel() else dispatcher.dispatchSuccess(code)
    }
}
