// Stand-in for the data store's registry of files in use.
package storage

object FileRegistry {
    @JvmField val lock = Any()
    @JvmField val activePaths: MutableSet<String> = LinkedHashSet()
}
