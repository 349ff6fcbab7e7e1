// Stand-in for the camera library's device quirks: no device is at hand, so there are none.
package devicequirks

import quirks.QuirkSet

object DeviceQuirkStore {
    @JvmField val quirks = QuirkSet(emptyList())
}
