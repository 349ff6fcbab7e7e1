// Stand-in for the monitoring agent's data request, which no registry serves.
package N3

/** A data request: high priority, endpoint, JSON body, server data, last status, sequence number. */
class a_2(val a: Boolean, val b: e4.a_2, val c: String, val d: I3.p_2, val e: O3.a_2?, val f: Int?)
