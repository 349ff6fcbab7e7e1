// Stand-in for a Compose effect's registry of items (effects.ItemRegistry).
package effects

class ItemRegistry {
    @JvmField val items = ArrayList<Any?>()
}
