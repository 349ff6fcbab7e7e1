// Stand-in for a Play services remote callback and its binder proxy, which no registry serves.
package remote

import android.os.IBinder
import android.os.IInterface

interface RemoteCallback : IInterface

class RemoteCallbackProxy(remote: IBinder) : ipc.RemoteCreator(remote, "remote.RemoteCallback", 0), RemoteCallback
