// Stand-in for the navigation host's compose navigator: its transitions are tracked.
package app.dispatch2

import app.selection.SelectionManager
import app.selection.TransitionTracker

open class SelectionContainer : SelectionManager {
    private val tracker = TransitionTracker()

    override fun tracker(): TransitionTracker = tracker
}
