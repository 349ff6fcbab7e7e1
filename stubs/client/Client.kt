// Stand-in for a Play services API client, which no registry serves: it keeps the connection results delivered.
package client

import results.ConnectionStatus

class ApiClient {
    val delivered = ArrayList<ConnectionStatus>()

    fun deliver(status: ConnectionStatus) {
        delivered.add(status)
    }
}
