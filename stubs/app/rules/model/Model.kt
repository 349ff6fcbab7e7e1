// Stand-ins for navigation-compose's controller (its current route) and graph (route to content).
package app.rules.model

import androidx.compose.runtime.Composer

class RuleEditorModel(@JvmField var currentRoute: String)

class RuleEditorState(@JvmField val destinations: Map<String, (Composer, Int) -> Unit>)
