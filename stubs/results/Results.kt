// Stand-in for a Play services connection result, which no registry serves.
package results

class ConnectionStatus(@JvmField val statusCode: Int)
