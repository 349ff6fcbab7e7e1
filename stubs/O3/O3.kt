// Stand-in for the monitoring agent's last response status, which no registry serves.
package O3

/** The last response: its status code and reason. */
class a_2(val a: Int, val b: String?)
