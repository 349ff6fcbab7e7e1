// Stand-ins for navigation-compose's controller (its model) and navigator registry.
package navigation

class RuleEditorModel

class NavigatorRegistry {
    @JvmField val navigators = LinkedHashMap<String, Any>()
}
