package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.auth.ConfigEditor
import app.auth.ItemCard
import app.auth.ScreenFrame
import app.entry.NavEntry
import app.frame.FrameState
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
import app.saveable.SaveableHolder
import app.spacing.ContentPadding
import app.table.TableSource
import app.tint.LocalTint
import app.tint.PaddedContent

// One composable block per variant, fed with the three stored arguments
internal class ComposeBlockLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val variant: Int
) {
    /**
     * Stores modifier as first and frameState as second, the order variant 2 reads back.
     */
    constructor(frameState: FrameState, modifier: Modifier, content: @Composable () -> Unit) :
        this(modifier, frameState, content, 2)

    /**
     * Casts are unchecked, so each variant needs its stored arguments to have the types it casts
     * to. A mismatch throws ClassCastException during composition.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any variant above 12, or a negative one, falls through to SaveableHolder.
        when (variant) {
            0 -> ConfigEditor(first as Modifier, second as MutableState<*>, third as (ActionEvent) -> Unit)
            1 -> ItemCard(first as Modifier, second as ItemModel, third as () -> Unit)
            // ScreenFrame takes frameState first, so first and second are swapped relative to
            // storage.
            2 -> ScreenFrame(second as FrameState, first as Modifier, third as @Composable () -> Unit)
            3 -> LayoutHost(first as HostState, second as HostPolicy, third as @Composable () -> Unit)
            4 -> LayoutHost(first as HostNode, second as HostPolicy, third as @Composable () -> Unit)
            5 -> StateTable(first as TableSource, second as State<*>, third as Map<*, *>)
            6 -> EntryContentProvider(first as NavEntry, second as SaveableHolder, third as @Composable () -> Unit)
            7 -> ItemList(first as ListSource, second as ListState, third as FrameState)
            8 -> (first as ItemContentFactory).Provide(second, third as @Composable () -> Unit)
            9 -> PanelBox(first as Modifier, second as PanelScope, third as @Composable () -> Unit)
            // The tint is read from the State during composition, so changing it recomposes this
            // block.
            10 -> CompositionLocalProvider(LocalTint provides (first as State<Color>).value) {
                PaddedContent(second as ContentPadding, third as @Composable () -> Unit)
            }
            11 -> Dialog(first as () -> Unit, second as DialogProperties, third as @Composable () -> Unit)
            // Variant 12 hands second and third on unchanged as the two arguments.
            12 -> (first as @Composable (Any?, Any?) -> Unit)(second, third)
            else -> (first as SaveableHolder).Provide(second, third as @Composable () -> Unit)
        }
    }
}
