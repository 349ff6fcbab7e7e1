package app.util

import callbacks.ResultCallback
import java.util.TimerTask

/** Fires a named timer's timeout: the timer stops running, then its callback is told true. */
class TimeoutTask(@JvmField val timerState: SerialExecutor, @JvmField val callback: ResultCallback) : TimerTask() {
    override fun run() {
        synchronized(timerState.lock!!) {
            timerState.executing = false
        }
        callback.call(true)
    }
}
