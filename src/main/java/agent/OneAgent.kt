package agent

import agent.config.EventDispatchOwner
import agent.config.EventDispatcher
import agent.config.OneAgentConfiguration
import agent.instrumentation.InstrumentationFlavor
import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.auth.ShutdownState
import app.coroutines.AgentCoroutineScope
import app.database.EventDatabase
import app.logging.Logger
import app.metrics.ConfigurationReader
import app.metrics.store.MetricsCache
import app.queue.BlockQueue
import app.ratelimit.SlidingWindowRateLimiter
import app.time.SystemTimeProvider
import app.util.DataStoreHolder
import app.viewcontext.ViewContextManager
import channel.handlers.ChannelHandler
import config.EnabledState
import communication.AgentCommunication
import java.io.File
import kotlinx.coroutines.Dispatchers
import lifecycle.ActivityCallbacks
import storage.AgentStorage

/** Starts the monitoring agent with the app and shuts it down when the app ends. */
object OneAgent : EventDispatchOwner {
    val configuration = OneAgentConfiguration(
        "", "", true, true, false, false, 1000, InstrumentationFlavor.FLUTTER,
    )
    internal lateinit var dataStoreHolder: DataStoreHolder
    internal lateinit var configurationReader: ConfigurationReader
    internal lateinit var eventThrottler: SlidingWindowRateLimiter
    internal val viewContextManager = ViewContextManager()
    override lateinit var dispatcher: EventDispatcher

    fun start(application: Application) {
        if (ShutdownState.instance != null) return
        val scope = AgentCoroutineScope()
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) {
            File(application.filesDir, "datastore/dtx_agent.preferences_pb")
        }
        dataStoreHolder = DataStoreHolder(dataStore)
        configurationReader = ConfigurationReader(dataStore)
        eventThrottler = SlidingWindowRateLimiter(
            SystemTimeProvider, configuration.eventThrottlingLimit, 60, 60, scope,
        ) { discarded -> Logger.log("dtxDispatchingEvents", "$discarded events dropped by throttling") }
        val database = EventDatabase(application)
        dispatcher = EventDispatcher(
            configuration, SystemTimeProvider, database, MetricsCache(), scope, viewContextManager,
            configurationReader, ChannelHandler(EnabledState(false), 0), eventThrottler, BlockQueue(scope),
        )
        val callbacks = ActivityCallbacks(application, viewContextManager)
        callbacks.register()
        ShutdownState.instance = ShutdownState().apply {
            this.scope = scope
            storage = AgentStorage(database)
            communication = AgentCommunication(scope, Dispatchers.IO)
            lifecycleCallbacks = callbacks
        }
    }

    fun shutdown() {
        ShutdownState.instance?.let(ShutdownState::terminate)
        ShutdownState.instance = null
    }
}
