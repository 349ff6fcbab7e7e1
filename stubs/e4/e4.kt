// Stand-in for the monitoring agent's endpoint, which no registry serves.
package e4

/** An endpoint: the application id and the beacon URL. */
class a_2(val a: String, val b: String)
