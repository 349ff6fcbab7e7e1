// Stand-in for a lazy layout's item content factory and its state: the content of an item shows under its key.
package app.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key

class ListState

class ItemContentFactory {
    @Composable
    fun Provide(itemKey: Any?, content: @Composable () -> Unit) = key(itemKey) { content() }
}
