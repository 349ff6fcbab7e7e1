// Stand-in for a lazy layout's placed item (placing.PlacedItem): it places its placeables.
package placing

fun interface PlacedItem {
    fun place(scope: layout.Placement)
}
