// Stand-in for the debugging session's inbound event, which no registry serves.
package H2

/** An inbound event: its metadata [d] and its control type, null for a non-control event. */
class o_2(val d: Map<String, Any?>?, private val controlType: String?) {
    fun b(): Any? = controlType

    override fun toString(): String = "AssuranceEvent{metadata=$d, controlType=$controlType}"
}
