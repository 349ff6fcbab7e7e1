// Stand-in for the menu animation's holder of an animated value.
package app.state

import app.runtime.ObservableState

class StateHolder(@JvmField val animatedState: ObservableState)
