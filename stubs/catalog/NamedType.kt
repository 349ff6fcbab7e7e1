// Stand-in for the library's catalogue of named types that String.findByName searches: every
// named type made is listed, in the order made.
package catalog

open class NamedType(private val name: String) {
    init {
        registry.add(this)
    }

    override fun toString(): String = name

    companion object {
        private val registry = mutableListOf<NamedType>()

        fun all(): Iterable<NamedType> = registry
    }
}
