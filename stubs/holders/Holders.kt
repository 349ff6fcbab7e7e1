// Stand-in for a to-string helper's value holder, which no registry serves.
package holders

class MappedFlow(@JvmField val kind: Int) {
    @JvmField var next: MappedFlow? = null
    @JvmField var value: Any? = null
}
