// Stand-in for the web view library's boundary reflection helper under its other name: hands on to the
// served webkit library's boundary proxy.
package reflection

import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

object ReflectionUtils {
    @JvmStatic
    fun castTo(type: Class<*>, handler: InvocationHandler?): Any? =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)
}
