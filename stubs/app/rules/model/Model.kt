// Stand-ins for navigation-compose's controller (its current route) and graph (route to content).
package app.rules.model

import androidx.compose.runtime.Composer

class RuleEditorModel(@JvmField var currentRoute: String)

class RuleEditorState(@JvmField val destinations: Map<String, (Composer, Int) -> Unit>)

/** A back-stack entry: its id and its destination's content. */
class RuleItem(@JvmField val id: String, @JvmField val content: (RuleItem, Composer, Int) -> Unit)
