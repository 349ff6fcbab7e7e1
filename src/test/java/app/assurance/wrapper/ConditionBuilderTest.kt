/*
 * ConditionBuilder takes a different role for each constructor shape, and these tests call each
 * role directly and check its effect. The first two build compressed beacon requests with a fixed
 * clock and compare the gzip body and query parameters; the rest cover a manifest reader, an
 * inbound event filter, flows, a bounding box, a lookup, a batch reset, a one-time result, Flutter
 * handlers, a window, a content query, a task failure and a location callback.
 */
package app.assurance.wrapper

import android.app.Activity
import android.graphics.Point
import android.net.Uri
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import android.graphics.Rect
import core.MobileCore
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.zip.CRC32
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class ConditionBuilderTest {

    /**
     * The clock always returns 1234, so st is fixed; only the priority flag, the status pair and
     * the sequence number vary between requests.
     */
    private fun request(high: Boolean, status: O3.a_2?, sequence: Int?) = ConditionBuilder(F6.d_2 { 1234L })
        .buildCompressedRequest(
            N3.a_2(high, e4.a_2("app1", "https://beacon.test/mbeacon"), "{\"a\":1}", I3.p_2(I3.p_2.Config(7)), status, sequence)
        )

    @Test
    fun beaconRequestIsAGzipPostWithItsQueryParameters() {
        val request = request(true, O3.a_2(503, "busy"), 4)
        // The body is read out as the compressed bytes sent, since bc is checked against their
        // CRC32 rather than against the JSON text.
        val body = Buffer().also { request.body!!.writeTo(it) }.readByteArray()
        assertEquals("POST", request.method)
        assertEquals("application/octet-stream", request.body!!.contentType().toString())
        assertEquals("gzip", request.header("accept-encoding"))
        assertEquals("{\"a\":1}", GZIPInputStream(body.inputStream()).reader().readText())
        val url = request.url
        assertEquals("/mbeacon", url.encodedPath)
        val crc = CRC32().also { it.update(body) }.value.toString()
        // Each parameter traces to an input: srv 7 from the config, st from the clock, rc and rr
        // from the 503 busy status, si from sequence 4, and pr high from the flag.
        val expected = mapOf("app" to "app1", "srv" to "7", "cy" to "event", "pr" to "high", "bc" to crc, "co" to "gzip",
            "st" to "1234", "rc" to "503", "rr" to "busy", "si" to "4")
        assertEquals(expected, url.queryParameterNames.associateWith { url.queryParameter(it) })
    }

    @Test
    fun beaconRequestLeavesOutWhatIsNotSet() {
        val names = request(false, null, null).url.queryParameterNames
        // With the flag off and no status or sequence, pr, rc, rr and si are left out, leaving six
        // names.
        assertEquals(setOf("app", "srv", "cy", "bc", "co", "st"), names)
    }

    @Test
    fun manifestReaderReturnsTheAppsManifest() {
        val app = RuntimeEnvironment.getApplication()
        MobileCore.shared.setApplication(app)
        // Role 13 needs the application set on MobileCore first; its target holds the manifest
        // read for that application's package.
        val manifest = (ConditionBuilder(13).target as JSONObject).getJSONObject("manifest")
        assertEquals(app.packageName, manifest.getString("package"))
        assertTrue(manifest.has("application"))
    }

    @Test
    fun inboundFilterForwardsChunkAndControlEventsOnly() {
        val processor = L2.a_2()
        val filter = ConditionBuilder(processor)
        val chunk = H2.o_2(mapOf("chunkId" to "c", "chunkSequenceNumber" to 0), null)
        val control = H2.o_2(null, "startEventForwarding")
        val other = H2.o_2(mapOf("chunkId" to "c"), null)
        // All three events are accepted, but only the chunk with a sequence number and the control
        // event reach the processor, and a non-control event is logged under the Assurance tag.
        assertTrue(filter.i(chunk) && filter.i(control) && filter.i(other))
        assertEquals(listOf(chunk, control), processor.events)
        assertTrue(ShadowLog.getLogsForTag("Assurance").any { "Received a nonControl Assurance event" in it.msg })
    }

    @Test
    fun otherRolesDoWhatTheirBranchSays() {
        // Flow (type 3), barcode corners, schema cache, packet batch, completer once, Flutter handlers.
        assertEquals(listOf(1, 2), runBlocking { ConditionBuilder { emit(1); emit(2) }.toList() })
        val barcode = ConditionBuilder(M5.h9_2(e = "raw", w = arrayOf(Point(1, 5), Point(4, 2))), 0)
        // The box spans the points' extremes, x from 1 to 4 and y from 2 to 5, whichever point
        // each value comes from.
        assertEquals(Rect(1, 2, 4, 5), barcode.getBoundingBox())
        assertEquals("raw", barcode.getRawValue())
        assertNull(ConditionBuilder(28).lookup(object : L9.d_2 {}, P9.k_2()))
        val batch = E3.n_2()
        val released = mutableListOf<Int>()
        batch.c.add { released.add(1) }
        batch.c.add { released.add(2) }
        // Resetting runs the batch's release callbacks in the order they were added and then
        // empties the list.
        ConditionBuilder(batch).resetState(A.F_2())
        assertEquals(listOf(1, 2), released)
        assertTrue(batch.c.isEmpty())
        val chain = ConditionBuilder(K.d_2(), 22)
        chain.k(p1.h_2())
        // A second k on the same chain fails because its result may only be set once.
        assertEquals("The result can only set once!", runCatching { chain.k(p1.h_2()) }.exceptionOrNull()!!.message)
        val replies = mutableListOf<Any?>()
        ConditionBuilder(MethodChannel.MethodCallHandler { call, result -> result.success(call.method) }, 0)
            .onMethodCall(MethodCall("ping", null), object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) {}
                override fun notImplemented() {}
            })
        val echo = BasicMessageChannel.MessageHandler<Any?> { message, reply -> reply.reply("re:$message") }
        // The reply buffer is rewound so decoding starts at its first byte; both handlers' replies
        // land in replies in call order.
        ConditionBuilder(echo, 0).y(StandardMessageCodec.INSTANCE.encodeMessage("hi")!!) {
            replies.add(StandardMessageCodec.INSTANCE.decodeMessage(it!!.rewind() as java.nio.ByteBuffer))
        }
        assertEquals(listOf<Any?>("ping", "re:hi"), replies)
    }

    @Test
    fun platformRolesDoWhatTheirBranchSays() {
        // Forwarding flow, window insets controller by API level, font query, task failure, location notifier.
        assertEquals(listOf(7), runBlocking { ConditionBuilder(flowOf(7), 2).toList() })
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        assertTrue(ConditionBuilder(window, window.decorView).target is D1.H0_2)
        val query = ConditionBuilder(RuntimeEnvironment.getApplication(), Uri.parse("content://no.such.provider/fonts"))
        // Querying a provider that does not exist yields null rather than throwing, and the query
        // is closed afterwards.
        assertNull(query.f(Uri.parse("content://no.such.provider/fonts"), null, arrayOf("x")))
        query.close()
        val failures = mutableListOf<Exception>()
        val error = IllegalStateException("failed")
        // The failed task's exception reaches the callback unchanged.
        ConditionBuilder(X5.j_2 { failures.add(it) }, 0).onComplete(Tasks.forException(error))
        assertEquals(listOf<Exception>(error), failures)
        val location = LocationResult(emptyList())
        val results = mutableListOf<LocationResult>()
        ConditionBuilder(location, 0).F { results.add(it) }
        assertEquals(listOf(location), results)
    }
}
