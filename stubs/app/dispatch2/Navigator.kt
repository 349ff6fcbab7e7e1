// Stand-in for navigation-compose's compose navigator (one class under two names): its state marks an
// entry's transition complete.
package app.dispatch2

import app.rules.model.RuleItem

class TransitionTracker {
    val completed = ArrayList<RuleItem>()
    fun complete(entry: RuleItem) {
        completed.add(entry)
    }
}

open class SelectionContainer {
    private val tracker = TransitionTracker()
    fun tracker(): TransitionTracker = tracker
}

typealias NativeDetectorApi = SelectionContainer
