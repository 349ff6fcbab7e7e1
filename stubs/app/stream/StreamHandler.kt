// Stand-in for a library's event stream registry, which no registry serves: it hands each event to its delegate.
package app.stream

import app.channel.EventHandler

class StreamHandler(@JvmField val delegate: EventHandler)
