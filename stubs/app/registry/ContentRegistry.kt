// Stand-in for the back-press dispatcher: callbacks registered for a lifecycle owner.
package app.registry

import androidx.lifecycle.LifecycleOwner
import app.providers.ContentProvider

class ContentRegistry {
    val registered: MutableList<Pair<LifecycleOwner, ContentProvider>> = ArrayList()

    fun register(owner: LifecycleOwner, provider: ContentProvider) {
        provider.registry = this
        registered.add(owner to provider)
    }

    fun unregister(provider: ContentProvider) {
        registered.removeAll { it.second === provider }
    }
}
