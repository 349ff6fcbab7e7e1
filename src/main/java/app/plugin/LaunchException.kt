package app.plugin

/** Error carrying the "LAUNCH_ERROR" code and an optional message. */
class LaunchException(override val message: String?) : Throwable() {
    /**
     * Fixed for every instance; only the message differs.
     */
    val code: String = "LAUNCH_ERROR"
}
