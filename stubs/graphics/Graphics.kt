// Stand-ins for Compose graphics: a packed colour as ARGB, and a draw action.
package graphics

object ColorConversions {
    @JvmStatic
    fun toArgb(color: Long): Int = (color ushr 32).toInt()
}

fun interface DrawAction {
    fun invoke(trigger: events.Trigger)
}
