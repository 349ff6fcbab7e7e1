/*
 * Runs NativeBarcodeDetectorProxy against in-process Binder objects that answer as the remote
 * creator. The creator checks the layout of the transaction, keeps the DetectorOptions it decoded
 * in sent and replies with a chosen binder. This lets the tests see how the proxy turns that reply
 * into a detector.
 */
package app.auth

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.dynamic.ObjectWrapper
import ipc.PlayServicesDetectorCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeBarcodeDetectorProxyTest {
    private val context get() = ObjectWrapper.wrap(RuntimeEnvironment.getApplication())

    private fun proxy(remote: Binder) = NativeBarcodeDetectorProxy(remote, PlayServicesDetectorCreator.DESCRIPTOR, 0)

    private var sent: DetectorOptions? = null

    /** A remote creator that checks the call and replies with [detector]. */
    private fun creatorReplying(detector: IBinder?) = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            assertEquals(1, code)
            data.enforceInterface(PlayServicesDetectorCreator.DESCRIPTOR)
            assertNotNull(data.readStrongBinder())
            // A 1 before the options marks a non-null parcelable, the way AIDL-generated proxies
            // write it.
            assertEquals(1, data.readInt())
            sent = DetectorOptions.CREATOR.createFromParcel(data)
            reply!!.writeNoException()
            reply.writeStrongBinder(detector)
            return true
        }
    }

    @Test
    fun nullBinderInTheReplyGivesNull() {
        // A null binder in the reply must give no detector rather than a wrapper.
        assertNull(proxy(creatorReplying(null)).createNativeDetector(context, DetectorOptions(0)))
    }

    @Test
    fun detectorInThisProcessIsReturnedAsItIs() {
        val detectorBinder = Binder()
        val local = BinderServiceClient(detectorBinder, PlayServicesDetectorCreator.DETECTOR, 4)
        // With the local interface attached, queryLocalInterface returns local, so the proxy must
        // hand back that object itself.
        detectorBinder.attachInterface(local, PlayServicesDetectorCreator.DETECTOR)
        assertSame(local, proxy(creatorReplying(detectorBinder)).createNativeDetector(context, DetectorOptions(32)))
        // The options the proxy received carry the formats value across the transaction.
        assertEquals(32, sent!!.formats)
    }
}
