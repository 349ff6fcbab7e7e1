// Stand-in for the menu animation's holder of an animated value.
package app.state

import androidx.compose.runtime.State

class StateHolder(@JvmField val animatedState: State<Any?>)
