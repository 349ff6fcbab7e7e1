package agent.callback

import agent.config.EventDispatcher
import agent.metrics.MetricsHandler
import app.enrichment.EnrichmentAttribute

/**
 * Supplies the latest metrics as event attributes: kind 1 reads them from the dispatcher's metrics
 * cache, kind 2 from the given handle.
 */
class MetricsEventCreator(private val target: Any, private val kind: Int) : () -> List<EnrichmentAttribute> {
    override fun invoke(): List<EnrichmentAttribute> {
        val cache = if (kind == 1) (target as EventDispatcher).metricsCache else target as MetricsHandler
        val metrics = cache.metrics ?: return emptyList()
        return listOfNotNull(
            EnrichmentAttribute("os.name", metrics.osName),
            metrics.osVersion?.let { EnrichmentAttribute("os.version", it) },
            metrics.deviceManufacturer?.let { EnrichmentAttribute("device.manufacturer", it) },
            metrics.deviceModelIdentifier?.let { EnrichmentAttribute("device.model.identifier", it) },
        )
    }
}
