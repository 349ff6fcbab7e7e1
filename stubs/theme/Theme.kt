// Stand-in for the Assurance UI theme's palette: the system bar colour (a packed Compose colour, ARGB in the high 32 bits).
package theme

object Palette {
    @JvmField
    val systemBarColor: Long = 0xff1a1a2eL shl 32
}
