// Stand-in for Play services' listener notifier: it notifies one listener.
package listeners

import location.AvailabilityListener

interface ListenerNotifier {
    fun notifyListener(receiver: AvailabilityListener)
}
