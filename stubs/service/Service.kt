// Stand-in for the Custom Tabs service connection callback, and a Play services messenger connection, which no
// registry serves: its state, messenger and
// the follow-up task scheduled once it is connected.
package service

import ipc.MessengerWrapper
import java.util.concurrent.ScheduledExecutorService

open class ServiceConnectionCallback

class ConnectionOwner(@JvmField val scheduler: Any)

class MessengerConnection(@JvmField val owner: ConnectionOwner) {
    @JvmField var state = 1
    @JvmField var messenger: MessengerWrapper? = null
    @JvmField var failure: String? = null

    @Synchronized
    fun fail(code: Int, message: String?) {
        state = 4
        failure = "$code: $message"
    }
}

/** Kind 0: sends the connection's queued requests; here it marks the connection as serving. */
class ConnectionTask(private val connection: MessengerConnection, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(connection) { if (connection.state == 2) connection.state = 3 }
    }
}
