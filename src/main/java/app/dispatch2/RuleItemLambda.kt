/*
 * Renders one rule entry for a given id. The item is looked up first in the set state and then in
 * the list state. A match is shown through RuleItemView, and the result, which may be null, goes
 * to G_2.a together with a callback that is remembered across recompositions.
 */
package app.dispatch2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.callbacks.MultiLambda
import app.compose.ComposeHost
import app.rules.RuleItemView
import app.rules.model.RuleItem
import app.ui.compose.RuleItemContent
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import n0.G_2
import v0.b_2

class RuleItemLambda (
    private val host: ComposeHost,
    private val ruleListState: MutableState<Boolean>,
    private val itemSetState: MutableState<Set<RuleItem>>,
    private val onAction: NativeDetectorApi,
    private val itemListState: MutableState<List<RuleItem>>
) : Lambda<Unit>(3), Function3<String, Composer, Int, Unit> {
    override fun invoke(id: String, composer: Composer, chg: Int) {
        // Skip when the id has not changed and the composer allows skipping.
        val dirty = if ((chg and 0xe) == 0) chg or (if (composer.changed(id)) 4 else 2) else chg
        // Skipping needs dirty masked with 0x5b to equal 0x12. For example, chg 0x10 with an
        // unchanged id gives dirty 0x12 and can skip, while a changed id gives 0x14 and renders.
        if (((dirty and 0x5b) xor 0x12) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        var ruleItem: RuleItem? = null
        var item: RuleItem? = null
        // The loop has no break, so when several set entries share the id, the last one iterated
        // wins.
        for (it in itemSetState.value) {
            if (id == it.id) {
                item = it
            }
        }
        ruleItem = item
        // The fallback scans the list backwards from its end, so the last list element with the id
        // is chosen. An empty list or no match leaves ruleItem null.
        if (ruleItem == null) {
            val list = itemListState.value
            val iterator = list.listIterator(list.size)
            while (true) {
                if (iterator.hasPrevious()) {
                    val previous = iterator.previous()
                    if (id == previous.id) {
                        ruleItem = previous
                        break
                    } else {
                        continue
                    }
                }
                break
            }
        }
        composer.startReplaceableGroup(1915606363)
        val ruleItem2 = ruleItem
        // With no match nothing is drawn, but the group is still opened and closed, so the group
        // structure stays the same either way.
        if (ruleItem2 != null) {
            val content = b_2.b(composer, -819891757, RuleItemContent(ruleItem2, 4))
            RuleItemView(ruleItem2, host, content, composer, 456)
        }
        composer.endReplaceableGroup()
        // Remembered callback, recreated when any of its captured values change.
        composer.startReplaceableGroup(-3686095)
        // Only these three states key the callback. A change to itemListState alone keeps the
        // earlier MultiLambda.
        val invalid = composer.changed(ruleListState) or composer.changed(itemSetState) or composer.changed(onAction)
        var callback = composer.rememberedValue()
        if (invalid || callback === Composer.Empty) {
            callback = MultiLambda(ruleListState, itemSetState, onAction, 7)
            composer.updateRememberedValue(callback)
        }
        composer.endReplaceableGroup()
        G_2.a(ruleItem, callback as Function1<*, *>, composer)
    }
}
