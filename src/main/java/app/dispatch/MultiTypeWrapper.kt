/*
 * Wraps one object in `value` and lets the integer `kind` pick how the wrapper behaves. Each
 * constructor picks a kind and stores or builds the object, and each interface method casts
 * `value` to the one type it needs, so a wrapper only works through the methods that match how it
 * was built. The camera config methods hand this wrapper to ReadableConfigDefaults, and getConfig
 * exposes `value` as a Config. Kind 16 takes its equality, hash and text from a ResolutionData.
 * The cache-state methods expect a MutableStateFlow of CacheState and update it in a
 * compare-and-set loop.
 */
package app.dispatch

import kotlinx.coroutines.flow.MutableStateFlow
import stateflow.StateFlowFactory

import flowinternal.NullMarker

import camera.CloseableProxy
import camera.ResolutionData
import camera.UseCaseTarget

import datastore.CacheState
import datastore.DataState
import datastore.EmptyState
import datastore.FailedState
import datastore.FinalState

import app.auth.MapReader

import android.graphics.Rect
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Size
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.ReadableConfig

import app.resolver.ChromePackages

import assurance.AssuranceEvent
import assurance.LogLevel
import assurance.ScreenshotPlugin

import binder.BaseProxy

import callbacks.EventCallback

import camerainternal.TargetOptions

import com.adobe.marketing.mobile.assurance.internal.AssuranceExtension
import com.google.android.gms.location.LocationAvailability

import common.RuntimeHandle

import com.google.common.util.concurrent.ListenableFuture

import configdefaults.ReadableConfigDefaults

import devicequirks.DeviceQuirkStore

import engine.MessengerImpl

import events.HubEvent
import events.HubEventListener

import fallback.DefaultSettingsTransform

import functions.ValueFunction

import futures.AsyncTransform
import futures.FutureFactory
import futures.ResultCallback

import handlers.WorkHandler

import io.flutter.view.ViewCallback

import lifecycle.AgentLifecycleManager

import listeners.ListenerNotifier

import location.AvailabilityListener

import logging.Logger2

import io.flutter.plugin.common.BinaryMessenger
import messaging.MessageBus
import messaging.QueueOptions

import optionsearch.OptionVisitor

import quirks.QuirkSet

import remote.RemoteCallback
import remote.RemoteCallbackProxy

import settings.SettingsData
import settings.SettingsTransform

import settingsjson.SettingsV3Transform

import com.google.android.gms.tasks.OnCanceledListener

import text.StringUtils

import work.DispatcherState
import work.EventWorkDispatcher
import work.MapReadException

import workers.EventWorker

import java.nio.ByteBuffer
import java.util.HashMap
import java.util.Locale
import java.util.UUID

import kotlin.NoWhenBranchMatchedException

import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose wrapper: [kind] selects the role, [value] holds the wrapped object.
 */
open class MultiTypeWrapper(
    @JvmField var value: Any?,
    @JvmField val kind: Int
) : ViewCallback,
    ReadableConfig,
    ResultCallback,
    HubEventListener,
    OnCanceledListener,
    ListenerNotifier,
    MessageBus,
    AsyncTransform {

    /**
     * The Boolean argument is not stored, so `value` starts as null under the given kind.
     */
    constructor(kind: Int, value: Boolean) :
            this(null, kind)

    /**
     * Kind 13 holds the lifecycle manager unchanged.
     */
    constructor(oneAgentLifecycleManager: AgentLifecycleManager) : this(oneAgentLifecycleManager, 13)

    /**
     * Kind 8 holds the package set. The require check throws IllegalArgumentException if any entry
     * is in ChromePackages.PACKAGES, and an empty set passes.
     */
    constructor(packages: Set<String>) : this(packages, 8) {
        require(packages.none { it in ChromePackages.PACKAGES }) {
            "Packages must not contain any Chrome packages."
        }
    }

    /**
     * The wrapped object is chosen when the wrapper is built. Kind 6 holds ExtraCroppingQuirk from
     * the device quirk store, or null if that quirk is absent. Kind 27 holds a new state flow that
     * starts at EmptyState. Every other kind gets ExtraSupportedSurfaceCombinationsQuirk, also
     * possibly null.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> DeviceQuirkStore.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            27 -> StateFlowFactory.create(EmptyState.INSTANCE)
            else -> DeviceQuirkStore.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
                    as ExtraSupportedSurfaceCombinationsQuirk?
        },
        kind
    )

    /**
     * Kind 4 keeps only the quirk's range, not the quirk itself. `value` stays null when the set
     * has no AeFpsRangeLegacyQuirk.
     */
    constructor(value: QuirkSet) : this(null, 4) {
        val quirk = value.get(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?
        this.value = quirk?.range
    }

    /**
     * Kind 20 holds a work dispatcher labelled with INBOUND_EVENT_QUEUE_WORKER_LABEL. Its handler
     * runs an EventWorker around an EventCallback for the listener, and queueEvent relies on this
     * dispatcher.
     */
    constructor(listener: EventQueueListener) : this(
        EventWorkDispatcher(
            INBOUND_EVENT_QUEUE_WORKER_LABEL,
            WorkHandler(EventWorker(EventCallback(listener, 24)))
        ),
        20
    )

    /**
     * Kind 16 bundles size, crop rect and format into one ResolutionData. equals, hashCode and
     * toString then delegate to it.
     */
    constructor(value: Size, rect: Rect, format: Int) :
            this(ResolutionData(value, rect, format), 16)

    /**
     * Kind 14 wraps the bundle itself, so quirkSource and `value` are the same object and the
     * inserts below change the caller's bundle. retrieveOption throws IllegalArgumentException for
     * an absent option, and that case is treated as not set.
     */
    constructor(quirkSource: MutableOptionsBundle) : this(quirkSource, 14) {
        val targetClassOption = TargetOptions.TARGET_CLASS
        var targetName: Any? = null
        var targetClass: Any? = null
        try {
            targetClass = quirkSource.retrieveOption(targetClassOption)
        } catch (ignored: IllegalArgumentException) {
            // Option not set.
        }
        val existingClass = targetClass as Class<*>?
        if (existingClass != null && existingClass != UseCaseTarget::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $existingClass")
        }
        val bundle = this.value as MutableOptionsBundle
        bundle.insertOption(TargetOptions.TARGET_CLASS, UseCaseTarget::class.java)
        try {
            targetName = bundle.retrieveOption(TargetOptions.TARGET_NAME)
        } catch (ignored: IllegalArgumentException) {
            // Option not set.
        }
        // An existing target name is kept. Otherwise a unique one is made from the canonical class
        // name, a dash and a random UUID.
        if (targetName == null) {
            val value: String =
                UseCaseTarget::class.java.getCanonicalName() + "-" + UUID.randomUUID()
            bundle.insertOption(TargetOptions.TARGET_NAME, value)
        }
    }

    companion object {
        /**
         * Also serves as the log tag for the shutdown warning in queueEvent.
         */
        const val INBOUND_EVENT_QUEUE_WORKER_LABEL = "InboundEventQueueWorker"

        /**
         * Builds a kind 10 wrapper around a collection item info obtained from the given row and
         * column positions, spans and flags.
         */
        @JvmStatic
        fun createCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): MultiTypeWrapper {
            return MultiTypeWrapper(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    heading,
                    selected
                ), 10
            )
        }
    }

    /**
     * Like the other Config queries, this passes the wrapper itself to the shared
     * ReadableConfigDefaults helper.
     */
    override fun listOptions(): Set<*>? {
        return ReadableConfigDefaults.listOptions(this)
    }

    /**
     * Does nothing when `value` is null. Otherwise it hides the soft keyboard for the view's
     * window with flags 0.
     */
    fun hideKeyboard() {
        (value as View?)?.let { view ->
            val imm = view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun notifyListener(receiver: AvailabilityListener) {
        // `value` may be null here, and it is passed on as a null availability.
        receiver.onAvailability(value as LocationAvailability?)
    }

    override fun getPriorities(c: Config.Option<*>?): Set<*>? {
        return ReadableConfigDefaults.getPriorities(this, c)
    }

    override fun findOptions(matcher: OptionVisitor?) {
        // Throws NullPointerException when `value` is null, because getConfig returns it directly.
        getConfig()!!.findOptions(matcher)
    }

    override fun getOptionPriority(configuration: Config.Option<*>?): Config.OptionPriority? {
        return ReadableConfigDefaults.getOptionPriority(this, configuration)
    }

    override fun retrieveOption(p0: Config.Option<*>?, p1: Any?): Any? {
        return ReadableConfigDefaults.retrieveOption(this, p0, p1)
    }

    /**
     * Refuses events once the dispatcher is shut down, returning false without offering. Otherwise
     * it returns whatever offer reports.
     */
    fun queueEvent(event: AssuranceEvent): Boolean {
        val queue = (value as EventWorkDispatcher)
        if (queue.state == DispatcherState.SHUTDOWN) {
            Logger2.logWarning(
                "Assurance", INBOUND_EVENT_QUEUE_WORKER_LABEL,
                "Cannot queue event. Work dispatcher was shutdown."
            )
            return false
        }
        return (value as EventWorkDispatcher).offer(event)
    }

    fun reportScreenshotError(error: String?) {
        // The blob event carries an empty blobId together with the error text.
        val rawValues: MutableMap<String?, String?> = HashMap<String?, String?>()
        rawValues.put("blobId", "")
        rawValues.put("error", error)
        val event = AssuranceEvent("blob", rawValues)

        val message = StringUtils.concat("Error while taking screenshot - Description: ", error)
        // The error is logged whether or not a session exists. The local log entry and the queued
        // event need a non-null session.
        Logger2.logError("Assurance", "AssurancePluginScreenshot", message)
        val plugin = value as ScreenshotPlugin
        val session = plugin.session
        if (session != null) {
            session.logLocal(LogLevel.LOW, message)
            plugin.session.queueEvent(event)
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(
        jsonData: JSONObject
    ): SettingsData? {
        // getInt throws JSONException if settings_version is missing or not numeric.
        val settingsVersion = jsonData.getInt("settings_version")
        val jsonTransform: SettingsTransform
        // Only version 3 gets the V3 transform. Any other number, for example 2 or 4, logs an
        // error and falls back to DefaultSettingsTransform(9).
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                null as Throwable?
            )
            jsonTransform = DefaultSettingsTransform(9)
        } else {
            jsonTransform = SettingsV3Transform()
        }
        // `value` is passed as the runtime handle the transform builds with.
        return jsonTransform.buildFromJson(value as RuntimeHandle?, jsonData)
    }

    fun requestInputFocus() {
        // Does nothing when no view is wrapped.
        val targetView = value as View? ?: return

        // A view that is neither in edit mode nor a text editor does not take focus itself;
        // whatever view already holds focus in its root is used instead. Otherwise the view
        // requests focus and is used directly. If the result is null, the root's
        // android.R.id.content view is the fallback.
        val viewToFocus =
            (if (!targetView.isInEditMode() && !targetView.onCheckIsTextEditor()) {
                targetView.getRootView().findFocus()
            } else {
                targetView.requestFocus()
                targetView
            }) ?: targetView.getRootView().findViewById<View>(android.R.id.content)

        viewToFocus?.let { finalView ->
            if (finalView.hasWindowFocus()) {
                finalView.post(ViewRunnable(finalView, 1))
            }
        }
    }

    fun updateState(newState: CacheState) {
        // Each pass reads the flow afresh, so a write by another thread between the read and
        // compareAndSet is merged again on the next pass.
        while (true) {
            val stateFlow = value as MutableStateFlow<Any>
            val oldState = stateFlow.value
            val currentValue = oldState as CacheState?
            var combinedValue: CacheState? = currentValue

            when {
                // Merge rules: a failed or empty state is always replaced. A DataState is replaced
                // only by a strictly newer version: current 3 and new 4 replaces, new 3 keeps. A
                // FinalState is never replaced. Any other value, null included, throws.
                currentValue is FailedState || currentValue == EmptyState.INSTANCE -> {
                    combinedValue = newState
                }

                currentValue is DataState -> {
                    if (newState.version > currentValue.version) {
                        combinedValue = newState
                    }
                }

                currentValue is FinalState -> {
                    // A final state is never replaced.
                }

                else -> throw NoWhenBranchMatchedException()
            }

            // Nulls are swapped for NullMarker.NULL before compareAndSet.
            val normalizedOldValue = oldState ?: NullMarker.NULL
            val normalizedNewValue = combinedValue ?: NullMarker.NULL

            // Retry until the compare-and-set succeeds.
            if (stateFlow.compareAndSet(normalizedOldValue, normalizedNewValue)) {
                return
            }
        }
    }

    /**
     * The two-argument form forwards with a null task queue.
     */
    override fun setMessageHandler(channel: String?, message: BinaryMessenger.BinaryMessageHandler?) {
        (value as MessengerImpl).setMessageHandler(channel, message, null)
    }

    override fun apply(dispatcher: Any?): ListenableFuture<Any?>? {
        // The function runs at once on the calling thread and its result is wrapped in a completed
        // future. An exception from apply reaches the caller directly.
        return FutureFactory.immediate((value as ValueFunction).apply(dispatcher))
    }

    override fun hear(event: HubEvent) {
        val eventName = event.name
        val eventData = event.data
        // Events without a name are logged at debug level and dropped.
        if (eventName == null) {
            Logger2.logDebug(
                "Assurance", "AssuranceListenerHubPlacesRequests",
                "[hear] Event name is null"
            )
            return
        }
        val isNearbyRequest = eventName.equals("requestgetnearbyplaces")
        val extension = (value as AssuranceExtension?)
        if (isNearbyRequest) {
            // A nearby-places request needs non-empty data. Null or empty data is logged and
            // ignored.
            if (eventData == null || eventData.isEmpty()) {
                Logger2.logDebug(
                    "Assurance", "AssuranceListenerHubPlacesRequests",
                    "[hear] for event requestgetnearbyplaces - Event data is null"
                )
                return
            }
            try {
                // Each of count, latitude and longitude must be present. A null value raises
                // MapReadException, which the catch below turns into a failure log instead of a
                // crash.
                val count = MapReader.getTyped(Int::class.javaObjectType, eventData, "count")
                    ?: throw MapReadException("Map contains null value for key")
                val latitude = MapReader.getTyped(Double::class.javaObjectType, eventData, "latitude")
                    ?: throw MapReadException("Map contains null value for key")
                val longitude = MapReader.getTyped(Double::class.javaObjectType, eventData, "longitude")
                    ?: throw MapReadException("Map contains null value for key")
                // Locale.US keeps the decimal point fixed. Count 5 with latitude 1.5 and longitude
                // -2.25 gives "(1.500000, -2.250000)".
                val message = String.format(
                    Locale.US,
                    "Places - Requesting %d nearby POIs from (%.6f, %.6f)",
                    count, latitude, longitude
                )
                // Throws NullPointerException if no extension is wrapped. The message is dropped
                // silently when there is no active session.
                extension!!.sessionOrchestrator.session?.logLocal(LogLevel.NORMAL, message)
            } catch (e: MapReadException) {
                Logger2.logFailure(
                    "Assurance", "AssuranceListenerHubPlacesRequests",
                    "Unable to log-local Places event: " +
                            e.localizedMessage
                )
            }
        } else if (eventName == "requestreset") {
            // Reset requests log at critical level. Event names other than the two checked are
            // ignored.
            extension!!.sessionOrchestrator.session?.logLocal(LogLevel.CRITICAL, "Places - Resetting Location")
        }
    }

    override fun onSuccess(result: Any?) {
        // Nothing to do on success.
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // For kind 16, equality compares the two ResolutionData objects. A non-wrapper
            // argument compares against null. Other kinds keep identity equality, and hashCode
            // follows the same split.
            16 -> (value as ResolutionData).equals((other as? MultiTypeWrapper)?.value)
            else -> super.equals(other)
        }
    }

    override fun retrieveResult(): RuntimeHandle? {
        // Each call creates a new task queue with default options.
        val options = QueueOptions()
        return (value as MessengerImpl).makeTaskQueue(options)
    }

    override fun hashCode(): Int {
        return when (kind) {
            16 -> (value as ResolutionData).hashCode()
            else -> super.hashCode()
        }
    }

    override fun containsOption(c: Config.Option<*>?): Boolean = ReadableConfigDefaults.containsOption(this, c)

    override fun send(channelName: String?, message: ByteBuffer?) {
        (value as MessengerImpl).send(channelName, message, null)
    }

    override fun setMessageHandler(
        channel: String?,
        message: BinaryMessenger.BinaryMessageHandler?,
        callback: RuntimeHandle?
    ) {
        (value as MessengerImpl).setMessageHandler(channel, message, callback)
    }

    override fun retrieveOptionWithPriority(configuration: Config.Option<*>?, value: Config.OptionPriority?): Any? {
        return ReadableConfigDefaults.retrieveOptionWithPriority(this, configuration, value)
    }

    override fun send(
        channel: String?,
        message: ByteBuffer?,
        callback: BinaryMessenger.BinaryReply?
    ) {
        (value as MessengerImpl).send(channel, message, callback)
    }

    override fun onCanceled() {
        // `value` must be a RemoteCallbackProxy for the cast below to succeed.
        val callback = value as RemoteCallback?
        try {
            val proxy: BaseProxy = callback as RemoteCallbackProxy
            // The parcel is recycled in finally even if transact throws. A RemoteException is
            // swallowed, so the cancel notice is sent at most once and a failure is never
            // reported.
            val parcel: Parcel = proxy.obtainData()
            try {
                // One-way binder call to the remote callback.
                proxy.remote.transact(2, parcel, null, IBinder.FLAG_ONEWAY)
            } finally {
                parcel.recycle()
            }
            return
        } catch (e: RemoteException) {
            return
        }
    }

    override fun onFailure(throwable: Throwable?) {
        (value as CloseableProxy).close()
    }

    override fun getConfig(): Config? {
        // Returns null when `value` is null. Callers such as findOptions assert that it is not
        // null.
        return value as Config?
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 16 prints the ResolutionData. Other kinds use the default object text.
            16 -> (value as ResolutionData).toString()
            else -> super.toString()
        }
    }

    override fun retrieveOption(c: Config.Option<*>?): Any? {
        // The single-argument lookup also goes through ReadableConfigDefaults with this wrapper as
        // the source.
        return ReadableConfigDefaults.retrieveOption(this, c)
    }

    // Current cached state.
    val state: CacheState
        get() = (value as MutableStateFlow<Any>).value as CacheState
}
