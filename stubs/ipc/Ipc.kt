// Stand-in for Play services' internal binder bases: the client proxy (interface token, transact, reply with its
// exception read) and the binder stub (checks the token, hands each call to dispatchTransaction).
package ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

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
