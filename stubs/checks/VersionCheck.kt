// Stand-in for a library's check of a bound service before it is used.
package checks

import binder.BinderInterface

object VersionCheck {
    @JvmStatic
    fun verify(binder: BinderInterface) {
        checkNotNull(binder.asBinder()) { "Service is not bound" }
    }
}
