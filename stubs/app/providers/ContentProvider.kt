// Stand-in for a back-press callback that a registry holds until it is removed.
package app.providers

class ContentProvider {
    @JvmField var registry: app.registry.ContentRegistry? = null

    fun remove() {
        registry?.unregister(this)
    }
}
