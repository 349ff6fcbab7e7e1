/*
 * The session connection's states; Disconnected carries its error, which may be null.
 */
package connection

import assurance.ConnectionError

sealed class ConnectionState

object Connecting : ConnectionState()

object Connected : ConnectionState()

data class Disconnected(val error: ConnectionError?) : ConnectionState()
