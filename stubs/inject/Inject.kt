// Stand-ins for a component container's providers: one gives a dependency, the other builds an instance.
// Stand-in for a lazily supplied value.
package inject

interface ComponentProvider<T> {
    fun get(): T
}

interface InstanceProvider<T> {
    fun get(): T
}

interface Supplier {
    fun get(): Any
}
