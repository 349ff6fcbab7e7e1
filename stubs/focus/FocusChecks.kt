// Stand-in for Compose UI's focus eligibility check: a focus node takes part in a focus search
// while it is attached.
package focus

import app.actions.FocusNode

object FocusChecks {
    fun isActive(node: FocusNode): Boolean = node.isAttached
}
