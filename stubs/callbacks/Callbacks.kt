// Stand-in for a library callback that holds the plugin channel it answers on, which no registry serves.
package callbacks

open class FailureCallback(@JvmField val channel: Any?)
