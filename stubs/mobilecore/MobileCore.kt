// Stand-ins for the mobile SDK core's hit queue, logging and services, which no registry serves.
package mobilecore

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

typealias CoreLog = logging.Logger2

/** The SDK's services; its network service may be replaced. */
class ServiceProvider private constructor() {
    @JvmField var networkService: NetworkService = UrlNetworkService()

    companion object {
        @JvmField val INSTANCE = ServiceProvider()
    }
}
