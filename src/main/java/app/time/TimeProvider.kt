package app.time

fun interface TimeProvider {
    /** The current time in milliseconds. */
    fun now(): Long
}

/** The device clock. */
object SystemTimeProvider : TimeProvider {
    override fun now(): Long = System.currentTimeMillis()
}
