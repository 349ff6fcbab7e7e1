package agent.config

import agent.callback.MetricsEventCreator
import agent.metrics.MetricsHandler
import agent.session.Session
import agent.tracker.ConfigInfoEvent

import org.json.JSONObject

/**
 * Dispatches [actionConfig] with a [ConfigInfoEvent] tracker for the given session.
 */
internal suspend fun configRequestLambda(
    eventDispatcher: EventDispatcher,
    actionConfig: JSONObject,
    timestamp: Long,
    session: Session,
    arguments: Array<Any?>
): Unit =
    eventDispatcher.enrichAndDispatch(
        actionConfig,
        timestamp,
        emptyList(),
        listOf(ConfigInfoEvent(session)),
        arguments as Array<Any>,
        MetricsEventCreator(eventDispatcher, 1)
    )

/**
 * Dispatches [actionConfig] with a [ConfigInfoEvent] tracker; the timestamp is given as a [Number].
 */
internal suspend fun configRequestLambdaWithNumberTimestamp(
    eventDispatcher: EventDispatcher,
    actionConfig: JSONObject,
    timestamp: Any?,
    session: Session
): Unit =
    eventDispatcher.enrichAndDispatch(
        actionConfig,
        (timestamp as Number).toLong(),
        emptyList(),
        listOf(ConfigInfoEvent(session)),
        null,
        MetricsEventCreator(eventDispatcher, 1)
    )

/**
 * Dispatches [config] with a [ConfigInfoEvent] tracker, passing [handle] on to the event creator.
 */
internal suspend fun configRequestLambdaMetrics(
    eventDispatcher: EventDispatcher,
    config: JSONObject,
    timestamp: Long,
    session: Session,
    handle: MetricsHandler
): Unit =
    eventDispatcher.enrichAndDispatch(
        config,
        timestamp,
        emptyList(),
        listOf(ConfigInfoEvent(session)),
        null,
        MetricsEventCreator(handle, 2)
    )
