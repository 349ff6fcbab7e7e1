// Stand-in for a library's value resolver, which no registry serves: a Future is awaited, a Callable
// called, and any other value is its own result.
package common

import java.util.concurrent.Callable
import java.util.concurrent.Future

class ValueResolver {
    fun resolve(value: Any?): Any? = when (value) {
        is Future<*> -> value.get()
        is Callable<*> -> value.call()
        else -> value
    }

    companion object {
        @JvmField val shared = ValueResolver()
    }
}
