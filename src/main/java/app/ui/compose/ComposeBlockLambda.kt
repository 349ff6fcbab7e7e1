/*
 * Keeps three untyped arguments and a variant number, and on composition casts them to the types
 * the chosen composable expects before calling it. Whoever builds an instance must store the
 * arguments in the order that variant's branch reads them. A wrong order or type only surfaces as
 * a ClassCastException during composition. The secondary constructor builds variant 2.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.LocalContentColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.auth.DialPadFooter
import app.auth.ItemCard
import app.layout.HostPolicy
import app.layout.HostState
import app.layout.LayoutHost
import app.lazy.ItemContentFactory
import app.lazy.ListState
import app.list.ListSource
import app.model.ItemModel
import app.nav.EntryContentProvider
import app.nav.ItemList
import app.nav.PanelBox
import app.nav.StateTable
import app.node.HostNode
import app.panel.PanelScope
import app.pin.ActionEvent
import app.pin.PinScreenState
import app.rules.model.RuleItem
import app.table.TableSource
import app.tint.PaddedContent

// One composable block per variant, fed with the three stored arguments
internal class ComposeBlockLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val variant: Int
) {
    /**
     * Takes SubcomposeLayout's own parameter order and stores the modifier first and the state
     * second, which is why the variant 2 branch swaps them back.
     */
    constructor(frameState: SubcomposeLayoutState, modifier: Modifier, measurePolicy: SubcomposeMeasureScope.(Constraints) -> MeasureResult) :
        this(modifier, frameState, measurePolicy, 2)

    /**
     * Generic casts such as MutableState<PinScreenState> are only checked against the raw type at
     * run time, so a wrongly typed value can get past them and fail later.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any variant above 12, or a negative one, falls through to SaveableStateHolder.
        when (variant) {
            0 -> DialPadFooter(first as Modifier, second as MutableState<PinScreenState>, third as (ActionEvent) -> Unit)
            1 -> ItemCard(first as Modifier, second as ItemModel, third as () -> Unit)
            // SubcomposeLayout takes its state first, so first and second are swapped relative to
            // storage.
            2 -> SubcomposeLayout(second as SubcomposeLayoutState, first as Modifier, third as SubcomposeMeasureScope.(Constraints) -> MeasureResult)
            // Variants 3 and 4 reach different LayoutHost overloads, picked by whether first is
            // cast to HostState or to HostNode.
            3 -> LayoutHost(first as HostState, second as HostPolicy, third as @Composable () -> Unit)
            4 -> LayoutHost(first as HostNode, second as HostPolicy, third as @Composable () -> Unit)
            // The State and Map are cast with star projections, so their element types are not
            // checked here.
            5 -> StateTable(first as TableSource, second as State<*>, third as Map<*, *>)
            6 -> EntryContentProvider(first as RuleItem, second as SaveableStateHolder, third as @Composable () -> Unit)
            7 -> ItemList(first as ListSource, second as ListState, third as SubcomposeLayoutState)
            // Variant 8 passes second to Provide uncast, so any key type gets through this branch.
            8 -> (first as ItemContentFactory).Provide(second, third as @Composable () -> Unit)
            9 -> PanelBox(first as Modifier, second as PanelScope, third as @Composable () -> Unit)
            // Reading value during composition makes this block recompose when the colour State
            // changes, and the new colour is then provided as LocalContentColor to the padded
            // content.
            10 -> CompositionLocalProvider(LocalContentColor provides (first as State<Color>).value) {
                PaddedContent(second as PaddingValues, third as @Composable () -> Unit)
            }
            // In variant 11, first is the dismiss-request callback that Dialog calls.
            11 -> Dialog(first as () -> Unit, second as DialogProperties, third as @Composable () -> Unit)
            // Variant 12 hands second and third on unchanged as the two arguments. A composable lambda
            // reports the arity of its compiled form, so a cast to the two-argument type would fail.
            12 -> (first as ComposableLambda)(second, third, currentComposer, 0)
            else -> (first as SaveableStateHolder).SaveableStateProvider(second as Any, third as @Composable () -> Unit)
        }
    }
}
