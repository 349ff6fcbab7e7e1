// Stand-ins for the navigation host's back-stack entry and the navigator that tracks its transitions.
package app.selection

typealias RuleItem = app.rules.model.RuleItem

class TransitionTracker {
    val completed: MutableList<RuleItem> = ArrayList()

    fun complete(entry: RuleItem) {
        completed.add(entry)
    }
}

interface SelectionManager {
    fun tracker(): TransitionTracker
}
