/*
 * Captures a RuleEditorView call's model, state, modifier and change flags so that the call can be
 * run later as a function of a Composer and an Int.
 */
package app.dispatch2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.rules.RuleEditorView
import app.rules.model.RuleEditorModel
import app.rules.model.RuleEditorState
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class RuleEditorLambda(
    private val ruleItem: RuleEditorModel,
    private val ruleState: RuleEditorState,
    private val modifier: Modifier,
    private val changed: Int,
    private val mode: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, chg: Int) {
        // Each mode value makes the same call. The chg argument is ignored, and the stored changed
        // flags are passed on with bit 0 set, so 4 becomes 5.
        when (this.mode) {
            0 -> RuleEditorView(this.ruleItem, this.ruleState, this.modifier, composer, this.changed or 1)
            1 -> RuleEditorView(this.ruleItem, this.ruleState, this.modifier, composer, this.changed or 1)
            else -> RuleEditorView(this.ruleItem, this.ruleState, this.modifier, composer, this.changed or 1)
        }
    }
}
