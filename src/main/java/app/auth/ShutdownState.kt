/*
 * Holds agent components in untyped slots and tears them down in a fixed order: activity callbacks
 * are unregistered, communication shutdown is launched, the database is closed, and finally the
 * agent scope is cancelled. Each slot that terminate reads must hold its expected type; a null or
 * wrong value makes its cast throw and stops the later steps.
 */
package app.auth

import communication.AgentCommunication
import communication.ShutdownBlock
import app.coroutines.AgentCoroutineScope as AgentScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.ActivityCallbacks
import app.logging.Logger
import storage.AgentStorage

class ShutdownState {
    var scope: Any? = null
    var storage: Any? = null
    var communication: Any? = null
    var slotD: Any? = null
    var lifecycleCallbacks: Any? = null
    var slotF: Any? = null
    var slotG: Any? = null
    var slotH: Any? = null
    var slotI: Any? = null
    var slotJ: Any? = null
    var slotK: Any? = null

    companion object {
        @JvmField
        var instance: ShutdownState? = null

        @JvmStatic
        fun terminate(state: ShutdownState) {
            // Unregister activity lifecycle callbacks.
            val callbacks = state.lifecycleCallbacks as ActivityCallbacks
            val application = callbacks.application
            application.unregisterActivityLifecycleCallbacks(callbacks)
            callbacks.registered = false

            // Terminate agent communication.
            val comm = state.communication as AgentCommunication
            comm.javaClass
            // The shutdown work is launched asynchronously and not awaited, so the log line below
            // can appear before it finishes.
            comm.scope.launch(comm.context, block = ShutdownBlock(comm, null))
            Logger.log("dtxCommunication", "terminated agent communication")

            // Close agent storage.
            val storage = state.storage as AgentStorage
            storage.javaClass
            Logger.log("dtxStorage", "close DB connection")
            val db = storage.database
            val transaction = db.mDatabase
            // The database is closed only when a handle exists and is open; the write lock keeps
            // holders of the read lock out while the helper closes.
            if (transaction?.isOpen == true) {
                val writeLock = db.readWriteLock.writeLock()
                writeLock.lock()
                try {
                    db.invalidationTracker.javaClass
                    db.openHelper.close()
                } finally {
                    writeLock.unlock()
                }
            }

            // Cancel the scope.
            val scope = state.scope as AgentScope
            scope.cancel()
        }
    }
}
