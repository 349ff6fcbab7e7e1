// Stand-in for the identity extension's response handler: a 200 response is parsed and the hit done;
// no connection or a recoverable status keeps the hit for a retry; any other status drops it.
package callbacks

import channel.handlers.ChannelHandler
import hits.HitResult
import identity.IdentityResponse
import org.json.JSONException
import org.json.JSONObject
import runtime.Connection
import runtime.NetworkCallback
import tuples.ValueHolder

class CallbackAdapter(val handler: ChannelHandler, val hitResult: HitResult, val hit: ValueHolder, val kind: Int) : NetworkCallback {
    @JvmField var response: IdentityResponse? = null

    override fun call(connection: Connection?) {
        when (connection?.responseCode) {
            null, 408, 503, 504 -> hitResult.complete(false)
            200 -> {
                response = try {
                    ChannelHandler.parseIdentityResponse(JSONObject(connection.body ?: ""))
                } catch (e: JSONException) {
                    null
                }
                hitResult.complete(true)
            }
            else -> hitResult.complete(true)
        }
    }
}
