// Stand-in for navigation-compose's compose navigator (one class under two names): its state marks an
// entry's transition complete.
package app.dispatch2

import app.selection.SelectionManager
import app.selection.TransitionTracker

open class SelectionContainer : SelectionManager {
    private val tracker = TransitionTracker()

    override fun tracker(): TransitionTracker = tracker
}

typealias NativeDetectorApi = SelectionContainer
