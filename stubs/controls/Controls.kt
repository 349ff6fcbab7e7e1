// Stand-ins for Compose's small callback holders: a callback that remembers it ran, and a flag state.
package controls

class TrackedCallback(@JvmField val callback: Any) {
    @JvmField var invoked = false
}

class ToggleState {
    @JvmField val flag = n0.X_2(false)
}
