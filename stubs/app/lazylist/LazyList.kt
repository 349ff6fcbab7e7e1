// Stand-ins for the Compose lazy list's scroll-to-item action and requester, and a started handle.
package app.lazylist

import kotlinx.coroutines.CoroutineScope

fun interface LazyListItemRequester {
    suspend fun scrollToItem(index: Int)
}

class ScrollToItemAction(private val requester: LazyListItemRequester, private val index: Int, private val completion: Any?) {
    suspend fun invoke(scope: CoroutineScope) = requester.scrollToItem(index)
}

interface ScrollHandle {
    fun start()
    fun stop()
}
