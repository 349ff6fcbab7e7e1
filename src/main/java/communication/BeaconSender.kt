package communication

import agent.config.OneAgentConfiguration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.database.EventDatabase
import app.endpoint.EndPointInfo
import app.logging.Logger
import app.metrics.ConfigurationReader
import app.metrics.ConfigurationWriter
import app.metrics.EndpointInfoWriter
import channel.handlers.ChannelHandler
import communication.response.ResponseParser
import java.io.IOException
import kotlin.time.Duration
import result.RetryAfterResult
import result.RetryResult
import result.SuccessResult
import server.ServerData

/**
 * Sends the stored events as one beacon to the configured beacon URL, applies the configuration the server answers
 * with (its agent state goes to [dynamicConfig], the dispatcher's state) and, on success, deletes what was sent.
 * [send] returns how long the next beacon must wait when the server asked for that (429's Retry-After), else null.
 */
class BeaconSender(
    private val database: EventDatabase,
    private val parser: ResponseParser,
    private val configuration: OneAgentConfiguration,
    private val dataStore: DataStore<Preferences>,
    private val configurationReader: ConfigurationReader,
    private val dynamicConfig: ChannelHandler,
) {
    suspend fun send(): Duration? {
        val events = database.readEvents()
        if (events.isEmpty()) return null
        val config = configurationReader.readConfiguration()
        val dataRequest = N3.a_2(
            false, e4.a_2(configuration.applicationId, configuration.beaconUrl), events.joinToString(",", "[", "]") { it.json },
            I3.p_2(I3.p_2.Config(config.serverId)), null, null,
        )
        val response = try {
            parser.client.send(parser.dataRequestFactory.buildCompressedRequest(dataRequest))
        } catch (e: IOException) {
            Logger.log("dtxCommunication", "beacon not sent", e)
            return null
        }
        val endPointInfo = EndPointInfo(configuration.beaconUrl, configuration.applicationId)
        val result = parser.parseResponse(response, ServerData(config, configuration.applicationId), endPointInfo)
        if (result is RetryAfterResult) return result.retryAfter
        val update = (result as? SuccessResult)?.configUpdate ?: (result as? RetryResult)?.configUpdate ?: return null
        update.beaconConfig?.let { dataStore.edit(ConfigurationWriter(it)) }
        dataStore.edit(EndpointInfoWriter(endPointInfo))
        dynamicConfig.target = update.agentState
        if (result is SuccessResult) database.deleteEvents(events.last().id)
        return null
    }
}
