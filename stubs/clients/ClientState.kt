// Stand-in for the text input plugin's input target: the client id and its kind.
package clients

import io.flutter.plugin.editing.i_2

class ClientState(@JvmField val id: Int, @JvmField val flags: Int, @JvmField val type: i_2)
