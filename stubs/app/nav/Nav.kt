// Stand-ins for the library composables that app.ui.compose.ComposeBlockLambda calls and no served package
// holds: navigation-compose's entry owners provider (not served for the desktop runtime), a lazy layout's item
// prefetcher (the desktop runtime prefetches nothing), a state table and a panel of unidentified libraries.
package app.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayoutState
import app.lazy.ListState
import app.list.ListSource
import app.panel.PanelScope
import app.rules.model.RuleItem
import app.table.TableSource

/** Shows the entry's content with the saveable state kept under the entry's id. */
@Composable
fun EntryContentProvider(entry: RuleItem, holder: SaveableStateHolder, content: @Composable () -> Unit) =
    holder.SaveableStateProvider(entry.id, content)

/** Prefetches nothing, as on the desktop runtime. */
@Composable
fun ItemList(source: ListSource, state: ListState, frameState: SubcomposeLayoutState) {
}

/** Shows nothing of its own. */
@Composable
fun StateTable(source: TableSource, state: State<*>, entries: Map<*, *>) {
}

@Composable
fun PanelBox(modifier: Modifier, scope: PanelScope, content: @Composable () -> Unit) = Box(modifier) { content() }
