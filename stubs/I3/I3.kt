// Stand-in for the monitoring agent's communication types, which no registry serves.
package I3

/** The communication manager. */
class h_2

/** The session's server data: [b] is its server config, whose [Config.a] is the server id. */
class p_2(val b: Config) {
    class Config(val a: Any?)
}
