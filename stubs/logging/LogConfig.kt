// Stand-in for the media transcoder's log level, which no registry serves: 0 verbose, 1 info, 2
// warning, 3 error; messages at or above it are logged.
package logging

object LogConfig {
    @JvmField var level = 1
}
