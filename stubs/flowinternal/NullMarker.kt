// Stand-in for the flow library's marker of a null value in a state slot.
package flowinternal

object NullMarker {
    @JvmField val NULL = Any()
}
