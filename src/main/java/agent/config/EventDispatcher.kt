/*
 * Turns JSON RUM events into enriched, size-checked event strings and hands them to storage.
 * dispatchTimedEvent and dispatchEvent stamp or check the timing fields, then submit
 * enrichAndDispatch to the EventFlowGovernor. enrichAndDispatch first checks the server
 * configuration and the dynamic channel target. It then merges overridable attributes (an event's
 * differing value wins) and protected attributes (always written) into a copy of the event, runs
 * the registered eventModifiers on a further copy, and merges back only the changes the validation
 * rules allow. Replaced or removed values are tracked and written out as the key list
 * dt.internal.api.overridden_fields, and the has_event_properties characteristic is kept in step.
 * Events within the configured size are launched into coroutineScope through EventStoringLambda,
 * while eventModifiers is shared by every dispatch and can be filled from outside the class.
 */
package agent.config

import app.attributes.aggregation.AttributeAggregator
import app.attributes.modifier.AttributeKeys
import app.attributes.modifier.AttributeModifier
import app.attributes.modifier.AttributeModifierMatcher
import app.attributes.modifier.JsonAttributeValue
import app.auth.copyJson
import app.auth.hasCharacteristic
import app.auth.hasEventProperties
import app.auth.unwrapJsonValue
import app.coroutines.AgentCoroutineScope
import app.database.EventDatabase
import app.database.MetricsMapper
import app.enrichment.AttributeSource
import app.enrichment.EnrichedJsonContainer
import app.enrichment.EnrichmentAttribute
import app.enrichment.OverridableAttribute
import app.flow.EventFlowGovernor
import app.logging.Logger as Logger2
import app.metrics.ConfigurationReader
import app.metrics.store.MetricsCache
import app.metrics.store.SessionInformationMetrics
import app.ratelimit.SlidingWindowRateLimiter
import app.time.TimeProvider
import app.viewcontext.ViewContextManager
import channel.handlers.ChannelHandler
import channel.handlers.KeepKeysModifier
import config.EnabledState
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch
import kotlin.sequences.asSequence
import org.json.JSONArray
import org.json.JSONObject

class EventDispatcher(
    val oneAgentConfiguration: OneAgentConfiguration,
    timeProvider: TimeProvider,
    val eventDatabase: EventDatabase,
    val metricsCache: MetricsCache,
    val coroutineScope: AgentCoroutineScope,
    private val viewContextManager: ViewContextManager,
    private val serverConfigurationDataSource: ConfigurationReader,
    private val dynamicConfigDataSource: ChannelHandler,
    val eventThrottler: SlidingWindowRateLimiter,
    private val eventFlowGovernor: EventFlowGovernor,
) {
    /**
     * Being a ConcurrentLinkedQueue, it can be added to from other threads while enrichAndDispatch
     * iterates over it; modifiers run in insertion order, and iteration sees a weakly consistent
     * snapshot.
     */
    val eventModifiers = ConcurrentLinkedQueue<EventModifier>()

    /**
     * Writes start_time and duration straight into the caller's jsonObject before queueing, so the
     * caller's object is changed. The is_api_reported characteristic is either set to true or
     * removed, never stored as false. Enrichment runs later inside eventFlowGovernor with no
     * session metrics and no method-specific attributes; only arguments reaches the modifiers.
     */
    fun dispatchTimedEvent(
        jsonObject: JSONObject,
        startTime: Long,
        duration: Long,
        sessionInformationMetrics: SessionInformationMetrics,
        isApiReported: Boolean,
        arguments: Array<Any>?,
    ) {
        jsonObject.put("start_time", startTime)
        jsonObject.put("duration", duration)
        if (isApiReported) {
            jsonObject.put("characteristics.is_api_reported", true)
        } else {
            jsonObject.remove("characteristics.is_api_reported")
        }

        eventFlowGovernor.submit {
            enrichAndDispatch(
                jsonObject,
                startTime,
                listOf(),
                listOf(),
                arguments,
                ::emptyList,
            )
        }
    }

    /**
     * Unlike dispatchTimedEvent, this checks the timing fields rather than setting them: both must
     * already be stored as Int or Long. A Double such as 12.5 or a numeric string such as "100"
     * gets the event logged and discarded without queueing.
     */
    fun dispatchEvent(
        jsonObject: JSONObject,
        sessionInformationMetrics: SessionInformationMetrics,
    ) {
        // check requirements
        val startTime = jsonObject.opt("start_time")
        val duration = jsonObject.opt("duration")
        if (startTime !is Long && startTime !is Int) {
            Logger2.log("dtxDispatchingEvents", "The given JSON event must have a valid start_time! json: $jsonObject")
            return
        }
        if (duration !is Long && duration !is Int) {
            Logger2.log("dtxDispatchingEvents", "The given JSON event must have a valid duration! json: $jsonObject")
            return
        }
        eventFlowGovernor.submit {
            // The checks above guarantee the cast to Number succeeds, and start_time becomes the
            // storage timestamp; an Int value of 1000, for example, is passed on as 1000L.
            enrichAndDispatch(
                jsonObject,
                (startTime as Number).toLong(),
                listOf(),
                listOf(),
                null,
                ::emptyList,
            )
        }
    }

    /**
     * Runs the whole pipeline for one event: the gate, two enrichment passes, the modifier merge,
     * overridden-list and characteristic bookkeeping, the size check and asynchronous storing.
     * timestampMs is passed unchanged into the MetricsMapper, and
     * throttledMethodSpecificAttributes is only invoked once the gate has passed.
     */
    suspend fun enrichAndDispatch(
        rumEvent: JSONObject,
        timestampMs: Long,
        trackerDependentSessionMetrics: List<TrackerDependentSessionMetric>,
        staticDependentSessionMetrics: List<StaticDependentSessionMetric>,
        arguments: Array<Any>?,
        throttledMethodSpecificAttributes: () -> List<EnrichmentAttribute>,
    ) {
        val config = serverConfigurationDataSource.readConfiguration()
        val dynamicConfiguration = dynamicConfigDataSource.target
        // Enrichment happens only when batchingEnabled is true and the dynamic target is an
        // EnabledState whose enabled flag is false. Batching being off, or a target of any other
        // type, leads to the log branch at the end, and the event is discarded.
        if (config.batchingEnabled && (dynamicConfiguration is EnabledState && !dynamicConfiguration.enabled)) {
            val attributes: MutableList<ProvisionalEnrichmentAttribute> = mutableListOf()
            // Overridable sources are collected in this order: method-specific attributes, then
            // tracker-dependent metrics, then the view context when one is set. How duplicate keys
            // among them resolve is decided by AttributeAggregator.aggregate.
            attributes.addAll(throttledMethodSpecificAttributes())

            attributes.addAll(trackerDependentSessionMetrics)

            Logger2.log("dtxViewContext", "view context is provided: ${viewContextManager.viewContext}")
            viewContextManager.viewContext?.let { viewContext -> attributes.add(AttributeSource(viewContext)) }

            val enrichmentAttributes = AttributeAggregator(attributes.toList())

            val protectedAttributes: MutableList<ProvisionalEnrichmentAttribute> = mutableListOf()
            // Protected sources are the application id and the static session metrics. They are
            // aggregated separately because they are written after the overridable pass and
            // replace whatever the event holds.
            protectedAttributes.add(AttributeSource(oneAgentConfiguration.applicationId))
            protectedAttributes.addAll(staticDependentSessionMetrics)
            // integrate enrichment
            val protectedEnrichmentAttributes = AttributeAggregator(protectedAttributes.toList())

            Logger2.log("dtxEnrichment", "rum event: $rumEvent")
            // overridable attributes: values already present in the event are kept
            val overridableAttributeMap = enrichmentAttributes.aggregate()
            // Enrichment writes into the result of copyJson rather than into rumEvent itself.
            val enrichedJson = copyJson(rumEvent)
            // An overridden_fields array already on the event seeds the overridden list. Each
            // string entry becomes a key with the placeholder value "unknown", and other entries
            // are dropped, so ["a", 3] yields only a. The array is then removed so that it can be
            // rebuilt from the final list.
            val existingOverridden = enrichedJson.optJSONArray("dt.internal.api.overridden_fields")
            val initialOverriddenAttributes: MutableList<OverridableAttribute> =
                if (existingOverridden == null) {
                    mutableListOf()
                } else {
                    val readOverridden = mutableListOf<OverridableAttribute>()
                    for (index in 0 until existingOverridden.length()) {
                        if (existingOverridden.get(index) is String) {
                            readOverridden.add(OverridableAttribute(existingOverridden.getString(index), "unknown"))
                        } else {
                            Logger2.log(
                                "dtxEnrichment",
                                "dropped existing overridden_key because it was no String: ${existingOverridden.get(index)}",
                            )
                        }
                    }
                    readOverridden
                }
            enrichedJson.remove("dt.internal.api.overridden_fields")
            for ((key, value) in overridableAttributeMap) {
                val existingValue = enrichedJson.opt(key)
                // A differing event value wins, and only keys in reportedOverrideKeys are
                // recorded. A recorded entry replaces any entry with the same key, such as one
                // seeded from the array above, so each key appears once. Keys that are absent, or
                // whose value already equals the enrichment value, are written with the enrichment
                // value.
                if (existingValue != null && existingValue != value.value) {
                    Logger2.log(
                        "dtxEnrichment",
                        "auto-enrichment value overwritten: $value is overwritten with custom value: $existingValue",
                    )
                    if (AttributeKeys.reportedOverrideKeys.contains(key)) {
                        val index = initialOverriddenAttributes.indexOfFirst { it.key == value.key }
                        if (index >= 0) {
                            Logger2.log("dtxEnrichment", "key '${value.key}' already in overridden keys list. Replacing it.")
                            initialOverriddenAttributes[index] = value
                        } else {
                            initialOverriddenAttributes.add(value)
                        }
                    }
                } else {
                    enrichedJson.put(key, value.value)
                }
            }
            val enrichedEvent = EnrichedJsonContainer(enrichedJson, initialOverriddenAttributes)

            // protected attributes always overwrite the event's values
            val protectedAttributeMap = protectedEnrichmentAttributes.aggregate()
            // This pass runs after the overridable pass, so a key present in both maps ends with
            // the protected value, and no overridden entry is recorded for it here.
            for ((key, value) in protectedAttributeMap) {
                if (enrichedJson.has(key)) {
                    Logger2.log(
                        "dtxEnrichment",
                        "protected attribute integration: encountered key '$key' which is protected and will be overwritten with $value",
                    )
                }
                enrichedJson.put(key, value.value)
            }
            Logger2.log("dtxEnrichment", "rum event after basic enrichment: overridden attributes: ${enrichedEvent.overriddenAttributes}; event: ${enrichedEvent.enrichedJson}")

            val dataRemovalAttributes = eventModifiers
            val enrichedEventToUse =
                if (dataRemovalAttributes.isEmpty()) {
                    enrichedEvent
                } else {
                    Logger2.log(
                        "dtxEnrichment",
                        "apply modifications: with ${dataRemovalAttributes.size} modifier(s); context: ${arguments.contentToString()}",
                    )
                    // the modifiers work on a copy, so the enriched event stays untouched for the merge below
                    val jsonEventToModify = copyJson(enrichedEvent.enrichedJson)
                    // Each modifier receives the previous modifier's result. If any of them throws
                    // an Exception, the chain falls back to jsonEventToModify, the object passed
                    // to the first modifier, and the results returned by later modifiers are
                    // discarded.
                    val modifiedEvent =
                        try {
                            var modifiedEvent =
                                jsonEventToModify
                            for (modifier in dataRemovalAttributes) {
                                modifiedEvent = modifier.apply(modifiedEvent, arguments)
                            }
                            modifiedEvent
                        } catch (ex: Exception) {
                            // nothing should propagate past this point!
                            jsonEventToModify
                        }
                    // merge the modified event into the enriched event: only valid changes are taken over,
                    // replaced or removed values go into the overridden list
                    val mergedEvent = enrichedEvent.enrichedJson
                    // if no session properties are referenced in the event, we only allow event property modifications.
                    // this is consistent with adding.
                    val hasSessionProperties = hasCharacteristic(mergedEvent, "characteristics.has_session_properties")
                    val mergedOverridenAttributes = enrichedEvent.overriddenAttributes.toMutableList()
                    val droppedKeys = mutableListOf<String>()
                    // The prefix limits which properties a modifier may touch: session_properties
                    // keys when the event has the session-properties characteristic, otherwise
                    // event_properties keys. Replacing is checked against a smaller rule set than
                    // adding: adding also runs protectedKeys and addableKeys, and its
                    // KeepKeysModifier is built without ALWAYS_KEPT_KEY.
                    val overriddenPrefix = if (hasSessionProperties) AttributeKeys.SESSION_PROPERTIES_KEY else AttributeKeys.EVENT_PROPERTIES_KEY

                    // replacing existing attributes
                    val validationForReplace =
                        arrayOf<AttributeModifier>(
                            KeepKeysModifier(overriddenPrefix, AttributeKeys.ALWAYS_KEPT_KEY),
                            AttributeKeys.overridableKeys,
                            AttributeKeys.protectedKeysEncode,
                        )
                    // adding new attributes
                    val validationForAddOrEventPropReplace =
                        arrayOf<AttributeModifier>(
                            KeepKeysModifier(overriddenPrefix),
                            AttributeKeys.protectedKeys,
                            AttributeKeys.addableKeys,
                            AttributeKeys.overridableKeys,
                            AttributeKeys.protectedKeysEncode,
                        )
                    // first pass:
                    // check for attributes which are not present in the modified event, because they have been removed
                    val unmatchedOverridden = mutableListOf<OverridableAttribute>()
                    val removedKeys = mutableListOf<String>()
                    val allKeys = mergedEvent.keys()
                    for (key in allKeys) {
                        if (modifiedEvent.has(key)) {
                            // adding or modifying in the second pass, this pass is for removal only
                            continue
                        }
                        // Only properties under the active prefix can be removed by a modifier.
                        // For example, without session properties, deleting event_properties.a
                        // removes it and records its last value, while deleting dt.foo is ignored
                        // and dt.foo stays in the event.
                        val isRemovable =
                            if (hasSessionProperties) {
                                key.startsWith("session_properties.")
                            } else {
                                key.startsWith("event_properties.")
                            }
                        if (isRemovable) {
                            // the last known value goes into the overridden list
                            unmatchedOverridden.add(OverridableAttribute(key, mergedEvent.get(key)))
                            removedKeys.add(key)
                            Logger2.log("dtxEnrichment", "merge modifications: attribute '$key' has been removed by event modifier")
                        } else {
                            Logger2.log(
                                "dtxEnrichment",
                                "merge modifications: removing of protected attribute '$key' is not allowed and thus ignored",
                            )
                        }
                    }
                    // Removal waits until the key loop above has finished, so mergedEvent is not
                    // changed while its key iterator is still in use.
                    for (removedKey in removedKeys) {
                        mergedEvent.remove(removedKey)
                    }
                    mergedOverridenAttributes.addAll(unmatchedOverridden)
                    // second pass: added and replaced attributes.
                    // the keys are sorted, so it is deterministic which keys are dropped above the limit of 50
                    var addedCount = 0
                    // Keys are compared with mergedEvent after the removal pass. Each key the
                    // modifier kept is therefore new, changed, or equal; equal keys are left
                    // alone.
                    for (key in modifiedEvent.keys().asSequence().sorted()) {
                        val value = modifiedEvent.get(key)
                        val testValue = unwrapJsonValue(value)
                        val keyWithValue = JsonAttributeValue(key, testValue)
                        if (!mergedEvent.has(key)) {
                            // addedCount grows only for accepted additions, so rejected keys use
                            // none of the 50 slots. With 60 valid new keys, the first 50 in sorted
                            // order are added and the last 10 are dropped.
                            if (addedCount >= 50) {
                                // at most 50 attributes may be added by event modifiers
                                Logger2.log(
                                    "dtxEnrichment",
                                    "merge modifications: adding more than 50 attributes using event modifiers is not allowed; dropping: '$key'",
                                )
                                droppedKeys.add(key)
                            } else {
                                // we still need to verify that no protected attribute is added
                                val valueKey = AttributeModifierMatcher.match(keyWithValue, validationForAddOrEventPropReplace)
                                // match returns null when the key fails validation, and the key is
                                // then dropped. Otherwise the returned key and value, which may
                                // differ from the input, are what gets written.
                                if (valueKey != null) {
                                    mergedEvent.put(valueKey.key, valueKey.value)
                                    addedCount++
                                } else {
                                    droppedKeys.add(key)
                                }
                            }
                        } else if (mergedEvent.get(key) != testValue) {
                            // The comparison above uses the unwrapped value. A changed key that
                            // passes the replace rules records its previous value as overridden;
                            // one that fails keeps its enriched value and counts as dropped.
                            val valueKey = AttributeModifierMatcher.match(keyWithValue, validationForReplace)
                            if (valueKey != null) {
                                // the previous value goes into the overridden list
                                val overwrittenKey = OverridableAttribute(key, mergedEvent.get(key))
                                mergedEvent.put(valueKey.key, valueKey.value)
                                mergedOverridenAttributes.add(overwrittenKey)
                                Logger2.log(
                                    "dtxEnrichment",
                                    "merge modifications: attribute '$key' is overwritten by $valueKey",
                                )
                            } else {
                                droppedKeys.add(key)
                            }
                        }
                    }
                    // add "dt.internal.api.has_dropped_custom_properties" if something has been
                    // dropped because of a custom property.
                    val alreadyDropped = mergedEvent.optBoolean("dt.internal.api.has_dropped_custom_properties")
                    // optBoolean yields false when the flag is missing. The flag is therefore set
                    // when this merge dropped any key or an earlier stage had already set it, and
                    // it is never cleared here.
                    if (droppedKeys.isNotEmpty() || alreadyDropped) {
                        mergedEvent.put("dt.internal.api.has_dropped_custom_properties", true)
                    }

                    EnrichedJsonContainer(
                        mergedEvent,
                        mergedOverridenAttributes,
                    )
                }
            val finalEnrichedEvent = enrichedEventToUse.enrichedJson
            val overriddenAttributes = enrichedEventToUse.overriddenAttributes
            Logger2.log(
                "dtxEnrichment",
                "rum event after modifications: overridden attributes: $overriddenAttributes; event: $finalEnrichedEvent",
            )

            // A modifier or the merge may have written overridden_fields back into the event.
            // Removing it leaves the list built from overriddenAttributes as the only source.
            val currentOverridden = finalEnrichedEvent.remove("dt.internal.api.overridden_fields")
            if (currentOverridden != null) {
                Logger2.log("dtxEnrichment", "protected attribute integration: encountered key 'dt.internal.api.overridden_fields' which is protected and will be removed")
            }

            // add overriden list to event
            if (overriddenAttributes.isNotEmpty()) {
                // Only the keys are serialized: entries (event_properties.a, 1) and (x, "unknown")
                // become ["event_properties.a","x"], and the stored values appear only in the
                // logs.
                finalEnrichedEvent.put("dt.internal.api.overridden_fields", JSONArray(overriddenAttributes.map { it.key }))
            }

            // add/remove the has_event_properties characteristic if event properties exist.
            if (hasEventProperties(finalEnrichedEvent)) {
                if (!hasCharacteristic(finalEnrichedEvent, "characteristics.has_event_properties")) {
                    finalEnrichedEvent.put("characteristics.has_event_properties", true)
                }
            } else {
                if (hasCharacteristic(finalEnrichedEvent, "characteristics.has_event_properties")) {
                    finalEnrichedEvent.remove("characteristics.has_event_properties")
                }
            }

            Logger2.log("dtxEnrichment", "rum event after full enrichment: $finalEnrichedEvent")

            val eventString = finalEnrichedEvent.toString()
            // we assume UTF-8 encoding for the events
            val encodedEventSize = eventString.toByteArray(Charsets.UTF_8).size
            // maxEventSize counts units of 1024 bytes, so a value of 30 allows 30720 bytes. Size
            // is measured in UTF-8 bytes, so a character such as é counts as two.
            val maximumEventSizeBytes = config.maxEventSize * 1024
            // An event exactly at the limit is kept; one byte over is logged with its size and
            // discarded.
            if (encodedEventSize <= maximumEventSizeBytes) {
                // generate event MetricMapper
                val eventMetricMapper =
                    MetricsMapper(
                        0,
                        eventString,
                        timestampMs,
                        false,
                        encodedEventSize,
                    )
                // Storing runs asynchronously, so this method returns before the event is
                // persisted and does not see storage failures; throttling may drop it.
                coroutineScope.launch {
                    EventStoringLambda(this@EventDispatcher, eventMetricMapper)(this)
                }
            } else {
                Logger2.log("dtxDispatchingEvents", "event is dropped because its too big: $encodedEventSize bytes")
            }
        } else {
            // Reached whenever the gate above fails; the event is logged together with the
            // configuration and discarded without enrichment.
            Logger2.log("dtxDispatchingEvents", "event not dispatched because capture is off: $config")
        }
    }
}
