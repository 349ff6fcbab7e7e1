// Stand-in for the web view library's boundary reflection helper: an interface proxy over a handler.
package reflection

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object ReflectionUtils {
    @JvmStatic
    fun castTo(type: Class<*>, handler: InvocationHandler?): Any? =
        handler?.let { Proxy.newProxyInstance(type.classLoader, arrayOf(type), it) }
}
