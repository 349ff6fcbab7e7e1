/*
 * Starts the monitoring agent once per process and shuts it down again. start reads the app's
 * manifest meta-data into a configuration and builds the preference data store, the rate limiter,
 * the event database, the dispatcher and the response parser. It then registers the activity
 * callbacks, starts beacon sending, and stores what must later be stopped in the ShutdownState
 * singleton. sendEvent launches a dispatch on the scope held by that singleton, so it does nothing
 * before start or after shutdown. shutdown terminates and clears the singleton, which lets a later
 * start run again.
 */
package agent

import agent.config.EventDispatchOwner
import agent.config.EventDispatcher
import agent.config.JsonEventDispatchLambda
import agent.config.OneAgentConfiguration
import agent.instrumentation.InstrumentationFlavor
import android.app.Application
import android.content.pm.PackageManager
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
import app.assurance.wrapper.TaggedWrapper
import channel.handlers.ChannelHandler
import config.EnabledState
import communication.AgentCommunication
import communication.BeaconSender
import communication.response.ResponseParser
import configuration.ConfigurationsParser
import connectivity.ConnectivityChecker
import http.HttpClient
import request.ConfigRequestFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.metrics.store.SessionInformationMetrics
import lifecycle.ActivityCallbacks
import storage.AgentStorage

/** Starts the monitoring agent with the app and shuts it down when the app ends. */
object OneAgent : EventDispatchOwner {
    /** Read at start from the app's settings: the manifest meta-data DTXApplicationID and DTXBeaconURL. */
    lateinit var configuration: OneAgentConfiguration
    /**
     * Each of these lateinit fields is set by start; reading one before start throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dataStoreHolder: DataStoreHolder
    internal lateinit var configurationReader: ConfigurationReader
    internal lateinit var eventThrottler: SlidingWindowRateLimiter
    /**
     * Created with the object and handed to both the dispatcher and the activity callbacks, so
     * both work on the same instance.
     */
    internal val viewContextManager = ViewContextManager()
    override lateinit var dispatcher: EventDispatcher

    fun start(application: Application) {
        // ShutdownState.instance stays non-null from a start until the next shutdown, so a second
        // start in between returns here.
        if (ShutdownState.instance != null) return
        // A key missing from the meta-data gives the default passed to getString instead.
        val settings = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        configuration = OneAgentConfiguration(
            settings.getString("DTXApplicationID", ""), settings.getString("DTXBeaconURL", ""),
            true, true, false, false, 1000, InstrumentationFlavor.FLUTTER,
        )
        // This one scope goes to the data store, the rate limiter, the dispatcher, the block queue
        // and the communication, and it is kept in ShutdownState so sendEvent and shutdown can
        // reach it.
        val scope = AgentCoroutineScope()
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) {
            File(application.filesDir, "datastore/dtx_agent.preferences_pb")
        }
        dataStoreHolder = DataStoreHolder(dataStore)
        configurationReader = ConfigurationReader(dataStore)
        // Throttles events to the configured limit; the callback receives how many events were
        // discarded and logs that count under the dtxDispatchingEvents tag.
        eventThrottler = SlidingWindowRateLimiter(
            SystemTimeProvider, configuration.eventThrottlingLimit, 60, 60, scope,
        ) { discarded -> Logger.log("dtxDispatchingEvents", "$discarded events dropped by throttling") }
        val database = EventDatabase(application)
        // The same ChannelHandler instance is given to the dispatcher and to the BeaconSender
        // below, so both share one dynamic-configuration object.
        val dynamicConfig = ChannelHandler(EnabledState(false), 0)
        dispatcher = EventDispatcher(
            configuration, SystemTimeProvider, database, MetricsCache(), scope, viewContextManager,
            configurationReader, dynamicConfig, eventThrottler, BlockQueue(scope),
        )
        val parser = ResponseParser(
            HttpClient(), ConfigRequestFactory(), TaggedWrapper(F6.d_2(SystemTimeProvider::now)), ConfigurationsParser(), ConnectivityChecker(),
        )
        val callbacks = ActivityCallbacks(application, viewContextManager)
        callbacks.register()
        // Set last, after the callbacks are registered and sending has started; a non-null value
        // here is what the start guard and sendEvent check.
        ShutdownState.instance = ShutdownState().apply {
            this.scope = scope
            storage = AgentStorage(database)
            communication = AgentCommunication(scope, Dispatchers.IO).apply {
                start(BeaconSender(database, parser, configuration, dataStore, configurationReader, dynamicConfig))
            }
            lifecycleCallbacks = callbacks
        }
    }

    /** Sends [json] as a custom event: the dispatcher enriches and stores it, and the next beacon carries it. */
    fun sendEvent(json: JSONObject) {
        (ShutdownState.instance?.scope as AgentCoroutineScope?)?.launch(block = JsonEventDispatchLambda(this, json, SessionInformationMetrics()))
    }

    fun shutdown() {
        // terminate runs only if a start has happened; clearing the instance afterwards makes
        // sendEvent a no-op and lets start run again.
        ShutdownState.instance?.let(ShutdownState::terminate)
        ShutdownState.instance = null
    }
}
