// Stand-ins for the navigation host's back-stack entry and the navigator that tracks its transitions.
package app.selection

class RuleItem(@JvmField val id: String)

class TransitionTracker {
    val completed: MutableList<RuleItem> = ArrayList()

    fun complete(entry: RuleItem) {
        completed.add(entry)
    }
}

interface SelectionManager {
    fun tracker(): TransitionTracker
}
