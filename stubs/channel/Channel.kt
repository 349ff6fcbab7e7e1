// Stand-in for a Flutter channel's reply listener, which no registry serves: it answers a message sent on a channel.
package channel

interface ValueListener {
    fun onEvent(o: Any?)
}
