// Stand-in for a bound service's interface, which no registry serves.
package binder

import android.os.IBinder

interface BinderInterface {
    fun asBinder(): IBinder?
}
