// Stand-in for the web view library's context holder.
package holders

class ContextHolder(@JvmField val instance: Any)
