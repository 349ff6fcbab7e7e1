// Stand-in for a lazily supplied value.
package inject

interface Supplier {
    fun get(): Any
}
