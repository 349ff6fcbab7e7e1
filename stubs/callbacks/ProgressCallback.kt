// Stand-in for the media transcoder's progress callback, which no registry serves: it stores the
// progress on the dispatcher.
package callbacks

import dispatch.TranscodeDispatcher

class ProgressCallback(private val dispatcher: TranscodeDispatcher, private val kind: Int) : (Double) -> Unit {
    override fun invoke(progress: Double) {
        dispatcher.progress = progress
    }
}
