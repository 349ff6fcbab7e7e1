// Stand-ins for the mobile SDK core's hit queue, logging and services, which no registry serves.
package mobilecore

import android.util.Log
import hits.HitResult
import runtime.NetworkService
import runtime.UrlNetworkService

/** A queued hit and its data. */
class EventSource(@JvmField val data: String)

/** Processes the hits of a queue. */
interface HitProcessor {
    fun processHit(entity: EventSource, hitResult: HitResult)
    fun onHitIgnored(entity: EventSource)
}

enum class HttpMethod { GET, POST }

object CoreLog {
    @JvmStatic
    fun log(extension: String, source: String, format: String, vararg params: Any?) {
        Log.d(extension, "$source - " + String.format(format, *params))
    }
}

/** The SDK's services; its network service may be replaced. */
class ServiceProvider private constructor() {
    @JvmField var networkService: NetworkService = UrlNetworkService()

    companion object {
        @JvmField val INSTANCE = ServiceProvider()
    }
}
