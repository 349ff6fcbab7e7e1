// Stand-in for the media transcoder's validator, which no registry serves: whether to transcode, given
// which tracks would change.
package statement.cache

fun interface TrackValidator {
    fun validate(videoChanged: Boolean, audioChanged: Boolean): Boolean
}
