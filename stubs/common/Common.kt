// Stand-in for the mobile SDK core's event types and main-thread poster, which no registry serves.
package common

import android.os.Handler
import android.os.Looper
import events.EventType

object EventTypes {
    @JvmStatic
    fun parse(name: String): EventType = EventType(name)
}

object MainThread {
    @JvmStatic
    fun post(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
