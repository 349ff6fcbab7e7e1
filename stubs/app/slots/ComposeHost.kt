// Stand-in for the saveable state holder: the slot of each key on screen, and the keys awaited.
package app.slots

class SlotEntry(@JvmField val key: Any?)

class ComposeHost {
    val slots: MutableMap<Any?, SlotEntry> = HashMap()
    val pendingKeys: MutableSet<Any?> = HashSet()
}
