// Stand-in for navigation-compose's NavHost in compiled form (no registry serves navigation-compose for the
// desktop runtime): it shows the content of the controller's current route from the graph.
package app.rules

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.rules.model.RuleEditorModel
import app.rules.model.RuleEditorState

fun RuleEditorView(model: RuleEditorModel, state: RuleEditorState, modifier: Modifier, composer: Composer, changed: Int) {
    composer.startReplaceableGroup(model.currentRoute.hashCode())
    state.destinations[model.currentRoute]?.invoke(composer, 0)
    composer.endReplaceableGroup()
}

/** Provides the entry's saveable state to its content (navigation-compose's owners provider in compiled form). */
fun RuleItemView(entry: app.rules.model.RuleItem, host: app.compose.ComposeHost, content: Any, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    host.provide(entry.id, content as Function2<Composer, Int, Any?>, composer)
}
