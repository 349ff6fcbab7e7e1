/*
 * Wraps one arbitrary `target` object behind many interfaces and picks its behaviour from the
 * integer `type` tag that a constructor sets. Each constructor stores a different kind of target,
 * and each method casts `target` to the class it needs, so a call is only meaningful on an
 * instance built with a matching constructor; otherwise the cast throws ClassCastException. The
 * `Int` constructor builds its own target from the tag; tag 13 reads the app manifest into JSON or
 * falls back to a minimal hand-built manifest. `type` and `target` are the only state, and every
 * method reads `target`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assurance.wrapper

import A.F_2
import A.t_2
import D1.D0_2
import D1.E0_2
import D1.G0_2
import D1.H0_2
import G.X_2
import L1.u_2
import M5.H6_2
import androidx.compose.ui.util.packFloats
import M5.h9_2
import app.auth.XmlJsonConverter
import logging.Logger2
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl.Companion.toHttpUrl
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.Window
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import org.json.JSONException
import org.json.JSONObject
import r.u1_2
import okhttp3.MediaType.Companion.toMediaType

/**
 * Implementing all these interfaces lets one instance be handed to any of those callers, but only
 * the members whose cast matches the stored target can run.
 */
class ConditionBuilder : A1.c_2, Flow<Any?>, D1.e_2, K.c_2, q3.g_2, u5.h_2, OnCompleteListener<Any?>, R8.d_2,
    p1.i_2, N7.a_2, MethodChannel.MethodCallHandler {

    // Selects which of the wrapped behaviours this instance provides.
    val type: Int
    /**
     * Mutable and untyped, so the wrapped object can be replaced after construction; every method
     * reinterprets it with a cast.
     */
    var target: Any? = null

    companion object {
        @JvmStatic
        fun fromCameraCharacteristics(characteristics: t_2): ConditionBuilder {
            val sdk = Build.VERSION.SDK_INT
            var result: ConditionBuilder? = null
            if (sdk >= 33) {
                val profiles = characteristics.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    // The condition passed here is already true, because the enclosing branch
                    // requires SDK 33.
                    C1.d_2.g(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33
                    )
                    result = ConditionBuilder(B.d_2(profiles), 1)
                }
            }
            return result ?: B.e_2.a
        }
    }

    /**
     * General constructor that accepts any tag and target unchecked, so the caller must pair them
     * correctly.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    override fun getContactInfo(): K6.c_2? {
        val details = (target as h9_2).e0 ?: return null
        return K6.c_2(
            details.d?.let { u1_2(it.d, it.e, it.i, it.v, it.w, it.W, it.X, 3) },
            details.e,
            details.i,
            details.v?.mapNotNull { it?.let { M7.f_2(it.e, it.d) } } ?: ArrayList(),
            details.w?.mapNotNull { it?.let { M7.d_2(it.e, it.d, it.i, it.v) } } ?: ArrayList(),
            details.W?.asList() ?: ArrayList(),
            details.X?.mapNotNull { it?.let { M7.a_2(it.d, it.e) } } ?: ArrayList()
        )
    }

    /**
     * Tag 3 runs the stored suspend block against a SafeCollector bound to the current coroutine
     * context. All other tags treat the target as a Flow and collect it through `u_2(collector,
     * 0)`.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            3 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs in `finally` so the collector's intercepted continuation is released
                    // even when the block throws.
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as Flow<Any?>).collect(u_2(collector, 0))
            }
        }
    }

    /**
     * Tag 8; `requireNonNull` rejects a null target at construction rather than at a later
     * `resetState`.
     */
    constructor(target: E3.n_2) {
        type = 8
        Objects.requireNonNull(target)
        this.target = target
    }

    constructor(communicationManager: I3.h_2) {
        type = 9
        target = communicationManager
    }

    constructor(timestampProvider: F6.d_2) {
        type = 27
        target = timestampProvider
    }

    /**
     * Target depends on the tag: 7 gets a new `E0.b_2`, 13 gets manifest JSON, 18 leaves the
     * target null, 25 gets an AtomicBoolean starting false, and 28 gets a ConcurrentHashMap with
     * initial capacity 16. Any other tag looks up ExtraCroppingQuirk, and that lookup may yield
     * null.
     */
    constructor(i: Int) {
        type = i
        when (i) {
            7 -> target = E0.b_2()
            13 -> {
                // Declared outside the `try` so the `finally` block can close it after any
                // outcome.
                var parser: XmlResourceParser? = null
                var manifestData: JSONObject? = null
                try {
                    // With no application context, the parse is skipped and an empty JSON object
                    // is used.
                    val context = core.MobileCore.shared.application
                    if (context == null) {
                        manifestData = JSONObject()
                    } else {
                        // A package context for the app's own package is used to open its
                        // AndroidManifest.xml as an XML parser; `next()` advances the parser
                        // before the converter reads it.
                        parser = context.createPackageContext(context.packageName, 0).assets
                            .openXmlResourceParser("AndroidManifest.xml")
                        parser.next()
                        manifestData = XmlJsonConverter.parseXmlToJson(parser)
                    }
                } catch (e: Exception) {
                    // Any failure while opening or converting the manifest is logged, and an empty
                    // object is used instead.
                    Logger2.debug("Assurance", "ConditionBuilder", "Failed to create parse %s file. Error: %s", "AndroidManifest.xml", e.message)
                    manifestData = JSONObject()
                } finally {
                    parser?.close()
                }

                // The parsed manifest is only used when it belongs to this application's package.
                var packageMatches = false
                // Example: a parsed manifest whose "manifest" node has package equal to
                // `context.packageName` is used as is. The empty object from the failure paths has
                // no "manifest" key, so those paths always go to the fallback.
                if (manifestData != null) {
                    val manifestNode = manifestData.optJSONObject("manifest")
                    if (manifestNode != null) {
                        val packageName = manifestNode.optString("package", "")
                        val context = core.MobileCore.shared.application
                        if (context != null && packageName == context.packageName) {
                            packageMatches = true
                        }
                    }
                }

                if (packageMatches) {
                    target = manifestData
                } else {
                    // Fallback shape: {"manifest": {"package", "versionName", "versionCode",
                    // "application": {"name"}}}. With a null context, the target becomes an empty
                    // object.
                    val ctx: Context? = core.MobileCore.shared.application
                    val result = JSONObject()
                    var data = JSONObject()
                    if (ctx != null) {
                        try {
                            val packageName = ctx.packageName
                            data.put("package", packageName)
                            val pm = ctx.applicationContext.packageManager
                            try {
                                // A missing package only skips the two version fields. The
                                // deprecated integer versionCode is stored as a string.
                                val info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                                val versionName = info.versionName
                                @Suppress("DEPRECATION")
                                val versionCode = info.versionCode.toString()
                                data.put("versionName", versionName)
                                data.put("versionCode", versionCode)
                            } catch (e: PackageManager.NameNotFoundException) {
                                Log.d("Assurance", "Failed to get package info for $packageName")
                            }

                            val appInfo = ctx.applicationInfo
                            if (appInfo != null) {
                                val app = JSONObject()
                                // `appInfo.name` may be null; `JSONObject.put` with a null value
                                // removes the key instead of storing it.
                                app.put("name", appInfo.name)
                                data.put("application", app)
                            }
                            result.put("manifest", data)
                        } catch (e: JSONException) {
                            // On JSONException, `result` still replaces `data`, so the target may
                            // lack some or all of the fields added before the error.
                            Log.d("Assurance", "Failed to put version details into fallbackManifestData")
                        }
                        // Only reached with a non-null context; the wrapper object then replaces
                        // the inner one.
                        data = result
                    }
                    target = data
                }
            }
            18 -> {
            }
            25 -> target = AtomicBoolean(false)
            28 -> target = ConcurrentHashMap<Any, Any>(16)
            else -> target = C.b_2.a.d(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
        }
    }

    constructor(eventStitcher: L2.a_2) {
        type = 15
        target = eventStitcher
    }

    /**
     * Tag 6 picks a controller implementation by SDK level: 35+ uses H0_2, 30–34 uses G0_2, 26–29
     * uses E0_2, and anything lower uses D0_2. For example, SDK 33 gets G0_2.
     */
    constructor(window: Window, view: View) {
        type = 6
        val controller = A.n_2(view)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 35) {
            target = H0_2(window, controller)
        } else if (sdk >= 30) {
            target = G0_2(window, controller)
        } else if (sdk >= 26) {
            target = E0_2(window, controller)
        } else {
            target = D0_2(window, controller)
        }
    }

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        type = 3
        target = block
    }

    /**
     * `acquireUnstableContentProviderClient` returns null when no provider matches the URI. The
     * target is then null, `f` returns null and `close` does nothing.
     */
    constructor(context: Context, uri: Uri) {
        type = 0
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(info: ContentInfo) {
        type = 5
        target = info
    }

    /**
     * Builds a POST whose body is the gzip of the UTF-8 JSON in `dataRequest.c`, sent as
     * application/octet-stream with an accept-encoding: gzip header. Query parameters describe the
     * body, the priority, a timestamp from the wrapped provider and optional status and sequence
     * values. The instance must wrap an F6.d_2 (tag 27), or the timestamp cast fails.
     */
    fun buildCompressedRequest(dataRequest: N3.a_2): okhttp3.Request {
        val rawJson = dataRequest.c
        val stream = ByteArrayOutputStream()
        val gzip = GZIPOutputStream(stream)
        // `use` closes the writer, which finishes the gzip trailer. That has to happen before
        // `toByteArray`, or the body would be truncated.
        gzip.bufferedWriter(kotlin.text.Charsets.UTF_8).use { it.write(rawJson) }

        val body = stream.toByteArray()
        val mediaType = "application/octet-stream".toMediaType()
        val compression = P3.a_2.GZIP

        val compHeaders = ArrayList<String>(20)
        compHeaders.add("accept-encoding")
        compHeaders.add("gzip".trim())
        val requestBody = body.toRequestBody(mediaType)

        val endpoint = dataRequest.b
        val urlBuilder = endpoint.b.toHttpUrl()
        // Despite its name, this is an HttpUrl builder; it only collects query parameters.
        val headersBuilder = urlBuilder.newBuilder()

        H6_2.a(headersBuilder, endpoint, dataRequest.d.b.a)

        // "high" is sent only when `dataRequest.a` is true; otherwise the `pr` parameter is
        // omitted.
        val priority: String? = if (dataRequest.a) "high" else null
        val timeStampGenerator = target as F6.d_2
        headersBuilder.addQueryParameter("cy", "event")
        if (priority != null) headersBuilder.addQueryParameter("pr", priority)

        val crc = CRC32()
        crc.update(body)
        // The checksum covers the compressed bytes, not the raw JSON. CRC32.value is unsigned, so
        // it prints as a decimal from 0 to 4294967295.
        headersBuilder.addQueryParameter("bc", crc.value.toString())
        // Compression is fixed at GZIP here, so `co` is always added.
        if (compression != P3.a_2.UNCOMPRESSED) {
            headersBuilder.addQueryParameter("co", compression.a())
        }

        // The provider's result is cast to Number and widened to Long before formatting.
        val timestamp = (timeStampGenerator.invoke() as Number).toLong()
        headersBuilder.addQueryParameter("st", timestamp.toString())

        val statusSet = dataRequest.e
        if (statusSet != null) {
            headersBuilder.addQueryParameter("rc", statusSet.a.toString())
            statusSet.b?.let { headersBuilder.addQueryParameter("rr", it) }
        }

        val sequenceNumber = dataRequest.f
        if (sequenceNumber != null) {
            headersBuilder.addQueryParameter("si", sequenceNumber.toString())
        }

        val requestUrl = headersBuilder.build()
        val builder = okhttp3.Request.Builder()
        builder.method("POST", requestBody)
        // headersOf reads the list as alternating names and values, giving one header:
        // accept-encoding: gzip.
        builder.headers(headersOf(*compHeaders.toTypedArray()))
        builder.url(requestUrl)

        return builder.build()
    }

    /**
     * Two-level lookup in the tag-28 map: the outer map is keyed by descriptor and the inner map
     * by key. It returns null when either level has no entry.
     */
    fun lookup(descriptor: L9.d_2, key: P9.k_2): Any? {
        return (target as ConcurrentHashMap<*, *>)[descriptor]?.let { (it as Map<*, *>)[key] }
    }

    override fun F(listener: Q5.d_2) {
        listener.b(target as LocationResult)
    }

    fun getState(): E0.b_2 = target as E0.b_2

    fun getPlaneBuffer(): ByteBuffer = (target as Image.Plane).buffer

    fun getPixelStride2(): Int = (target as Image.Plane).pixelStride

    fun getRowStride2(): Int = (target as Image.Plane).rowStride

    /**
     * Subtracts the given amounts from the layer's current packed size, then shifts the transform
     * by (top, start). Example: components 100 and 50 with top 10, width 20, start 5, height 5
     * give 100-30 = 70 and 50-10 = 40.
     */
    fun resizeLayer(top: Float, start: Float, width: Float, height: Float) {
        val layer = target as L2.a_2
        val transform = layer.l()
        val newSize = packFloats(
            D0.f_2.d(layer.p()) - (width + top),
            D0.f_2.b(layer.p()) - (height + start)
        )
        // A negative component means the subtracted amounts exceed the current size; the `require`
        // throws IllegalArgumentException before the layer is changed.
        require(D0.f_2.d(newSize) >= 0.0f && D0.f_2.b(newSize) >= 0.0f) { "Width and height must be greater than or equal to zero" }
        layer.A(newSize)
        transform.j(top, start)
    }

    /**
     * Sets the new status, calls `b()` on every queued element and then empties the queue. Each
     * element is handled before the clear so none is dropped unprocessed; `b` is reset last.
     */
    fun resetState(status: F_2) {
        val batch = target as E3.n_2
        batch.a = status
        for (pkt in batch.c) pkt.b()
        batch.c.clear()
        batch.b = null
    }

    /**
     * Brackets `transform.g()` with a translation by the two packed components and its exact
     * negation, leaving the net translation unchanged.
     */
    fun translateBy(cornerRadii: Long) {
        val transform = (target as L2.a_2).l()
        transform.j(D0.c_2.c(cornerRadii), D0.c_2.d(cornerRadii))
        transform.g()
        transform.j(-D0.c_2.c(cornerRadii), -D0.c_2.d(cornerRadii))
    }

    override fun getPhone(): M7.f_2? {
        val head = (target as h9_2).Y ?: return null
        return M7.f_2(head.e, head.d)
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Tolerates a null client, which comes from a URI with no provider.
     */
    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    /**
     * Intentionally does nothing for this interface.
     */
    override fun d(o: Any?) {
    }

    override fun getFormat(): Int = (target as h9_2).d

    /**
     * Runs the query with the fixed selection "query = ?", filled from `selectionArgs`. A missing
     * client or a RemoteException yields null; the exception is logged as a warning.
     */
    override fun f(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val provider = target as ContentProviderClient? ?: return null
        return try {
            provider.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun getDriverLicense(): M7.c_2? {
        val head = (target as h9_2).f0 ?: return null
        return M7.c_2(
            head.d, head.e, head.i, head.v, head.w, head.W, head.X,
            head.Y, head.Z, head.a0, head.b0, head.c0, head.d0, head.e0
        )
    }

    override fun getUrl(): M7.g_2? {
        val head = (target as h9_2).b0 ?: return null
        return M7.g_2(head.d, head.e, false)
    }

    override fun getRawValue(): String? = (target as h9_2).e

    /**
     * An event counts as a chunk when its details hold both a String chunkId and an Int
     * chunkSequenceNumber. Non-chunk events whose `b()` is null are logged and dropped; all others
     * go to the wrapped target's `t`. Handler errors are logged, not rethrown, and the method
     * always returns true.
     */
    override fun i(item: Any?): Boolean {
        val event = item as H2.o_2
        val details = event.d
        val isChunkEvent = if (details != null) {
            // These casts throw ClassCastException if the values have other types, and that
            // escapes the later try block.
            val chunkId = details["chunkId"] as String?
            val chunkSequenceNumber = details["chunkSequenceNumber"] as Int?
            chunkId != null && chunkSequenceNumber != null
        } else {
            false
        }

        if (!isChunkEvent && event.b() == null) {
            val message = String.format(
                "Received a nonControl Assurance event.Ignoring processing of the inbound event - %s",
                event.toString()
            )
            Logger2.debug("Assurance", "InboundEventQueueWorker", message)
        } else {
            try {
                (target as L2.a_2).t(event)
            } catch (e: Exception) {
                Logger2.debug("Assurance", "InboundEventQueueWorker",
                    "Error while processing inbound event", e.localizedMessage)
            }
        }
        return true
    }

    /**
     * Takes the min and max of each axis over the corner points. Example: (1,2), (5,0) and (3,7)
     * give Rect(1, 0, 5, 7).
     */
    override fun getBoundingBox(): Rect? {
        val corners = (target as h9_2).w ?: return null
        var minX = Int.MAX_VALUE
        var maxX = Int.MIN_VALUE
        var minY = Int.MAX_VALUE
        var maxY = Int.MIN_VALUE

        for (corner in corners) {
            minX = minOf(minX, corner.x)
            maxX = maxOf(maxX, corner.x)
            minY = minOf(minY, corner.y)
            maxY = maxOf(maxY, corner.y)
        }

        return Rect(minX, minY, maxX, maxY)
    }

    /**
     * Stores the completer exactly once: tag 22 uses field `e` of a `K.d_2`, and any other tag
     * uses field `W` of a `K.l`. The `C1.d_2.g` call is given false when the slot is already set.
     * The returned string is only a label; the ListFuture one uses this wrapper's `toString`.
     */
    override fun k(completer: p1.h_2): Any? {
        return if (type == 22) {
            val chain = target as K.d_2
            C1.d_2.g("The result can only set once!", chain.e == null)
            chain.e = completer
            "FutureChain[$chain]"
        } else {
            val listFuture = target as K.l
            C1.d_2.g("The result can only set once!", listFuture.W == null)
            listFuture.W = completer
            "ListFuture[${this}]"
        }
    }

    override fun getRawBytes(): ByteArray? = (target as h9_2).v

    override fun getDisplayValue(): String? = (target as h9_2).i

    /**
     * Each of W and X, when present, is converted through its Y field; a missing one passes null.
     */
    override fun getCalendarEvent(): u1_2? {
        val head = (target as h9_2).d0 ?: return null
        val top = head.W?.let { M7.b_2(it.Y) }
        val start = head.X?.let { M7.b_2(it.Y) }
        return u1_2(head.d, head.e, head.i, head.v, head.w, top, start, 2)
    }

    /**
     * Successful tasks are ignored; only failures reach the target. `requireNonNull` guarantees a
     * failed task carries an exception before it is cast.
     */
    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            val error = task.exception
            Objects.requireNonNull(error)
            (target as X5.j_2).c(error as Exception)
        }
    }

    /**
     * The error itself is not inspected; any failure closes the wrapped `X_2`.
     */
    override fun onFailure(error: Throwable) {
        (target as X_2).close()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        (target as MethodChannel.MethodCallHandler).onMethodCall(call, result)
    }

    override fun getValueType(): Int = (target as h9_2).W

    override fun getCornerPoints(): Array<Point>? = (target as h9_2).w

    override fun getEmail(): M7.d_2? {
        val head = (target as h9_2).X ?: return null
        return M7.d_2(head.e, head.d, head.i, head.v)
    }

    override fun getSms(): M7.e_2? {
        val head = (target as h9_2).c0 ?: return null
        return M7.e_2(head.d, head.e)
    }

    override fun getFlags(): Int = (target as ContentInfo).flags

    /**
     * Only tag 5, which wraps a ContentInfo, gets the custom format; other tags fall back to the
     * default identity string.
     */
    override fun toString(): String {
        return if (type != 5) {
            super.toString()
        } else {
            val info = target as ContentInfo
            "ContentInfoCompat{$info}"
        }
    }

    override fun getWrapped(): ContentInfo = target as ContentInfo

    override fun getGeoPoint(): B6.c_2? {
        val head = (target as h9_2).Z ?: return null
        return B6.c_2(head.d, head.e)
    }

    override fun getSource(): Int = (target as ContentInfo).source

    override fun getWifi(): A7.b_2? {
        val head = (target as h9_2).a0 ?: return null
        return A7.b_2(head.d, head.i, 3, head.e)
    }

    /**
     * Decodes the incoming buffer with the standard codec, passes it to the wrapped handler and
     * encodes the handler's reply with the same codec, so both directions share one wire format.
     */
    override fun y(buffer: ByteBuffer, reply: BinaryMessenger.BinaryReply) {
        val message = StandardMessageCodec.INSTANCE.decodeMessage(buffer)
        (target as BasicMessageChannel.MessageHandler<Any?>).onMessage(message) { reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(it)) }
    }
}
