// Stand-in for the Compose lazy list state: how many items its layout holds.
package app.lists

class LazyListLayoutInfo(private val itemCount: Int) {
    fun totalItemsCount(): Int = itemCount
}

class LazyListState(@JvmField var layoutInfo: LazyListLayoutInfo)
