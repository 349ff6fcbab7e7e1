package layout

/** The index of the first visible item of a scrolled list. */
@JvmInline
value class Position(val index: Int)
