// Stand-in for Play services' internal binder bases: the client proxy (interface token, transact, reply with its
// exception read) and the binder stub (checks the token, hands each call to dispatchTransaction); and the remote
// barcode detector that PlayServicesDetectorCreator makes, which reads a frame's codes with the served ZXing.
package ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

open class RemoteCreator(val remote: IBinder, private val descriptor: String, kind: Int) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /** Sends the call and returns the reply (the caller recycles it); [data] is recycled. */
    fun transact(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } catch (e: RuntimeException) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
        return reply
    }
}

abstract class BaseRemoteCreator(kind: Int) : Binder(), IInterface {
    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        return dispatchTransaction(code, data, reply!!)
    }

    abstract fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean
}

/** A messenger to a bound service's binder. */
class MessengerWrapper(@JvmField val binder: IBinder) {
    @JvmField val messenger = android.os.Messenger(binder)
}

/**
 * The remote barcode detector for the formats asked for (the scanner's format numbers, 0 for all). Transaction 1
 * takes a frame's luminance bytes and its metadata (app.auth.CounterInfo: width, height, id, rotation, time) and
 * answers with the codes found, as barcode parcels (app.auth.DeviceStatusInfo: format, raw and display value,
 * bytes, corners).
 */
class PlayServicesDetector(private val formats: Int) : BaseRemoteCreator(0) {
    override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code != 1) return false
        val pixels = data.createByteArray()!!
        val frame = app.auth.CounterInfo.CREATOR.createFromParcel(data)
        val source = PlanarYUVLuminanceSource(pixels, frame.count, frame.flags, 0, 0, frame.count, frame.flags, false)
        val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to FORMATS.filterValues { formats == 0 || it and formats != 0 }.keys)
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            emptyArray()
        }
        reply.writeNoException()
        reply.writeTypedArray(results.map {
            val corners = it.resultPoints.map { p -> android.graphics.Point(p.x.toInt(), p.y.toInt()) }.toTypedArray()
            app.auth.DeviceStatusInfo(FORMATS[it.barcodeFormat]!!, it.text, it.text, it.rawBytes, corners, 0, null, null, null, null, null, null, null, null, null)
        }.toTypedArray(), 0)
        return true
    }

    companion object {
        /** The scanner's format numbers of the ZXing formats. */
        val FORMATS = mapOf(
            BarcodeFormat.CODE_128 to 1, BarcodeFormat.CODE_39 to 2, BarcodeFormat.CODE_93 to 4, BarcodeFormat.CODABAR to 8,
            BarcodeFormat.DATA_MATRIX to 16, BarcodeFormat.EAN_13 to 32, BarcodeFormat.EAN_8 to 64, BarcodeFormat.ITF to 128,
            BarcodeFormat.QR_CODE to 256, BarcodeFormat.UPC_A to 512, BarcodeFormat.UPC_E to 1024, BarcodeFormat.PDF_417 to 2048,
            BarcodeFormat.AZTEC to 4096,
        )
    }
}
