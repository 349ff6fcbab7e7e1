// Stand-in for the web view library's context holder and a to-string helper's value holder, which no registry serves.
package holders

class ContextHolder(@JvmField val instance: Any)

class MappedFlow(@JvmField val kind: Int) {
    @JvmField var next: MappedFlow? = null
    @JvmField var value: Any? = null
}
