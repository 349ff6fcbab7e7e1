// Stand-ins for a component graph's providers: a context wrapper and a provider that builds once.
package providers

import android.content.Context

interface Provider {
    fun get(): Any?
}

class ActivityWrapper(val context: Context) : Provider {
    override fun get(): Any? = context
}

/** Builds its source's value once and keeps it. */
class Providers private constructor(private val source: Provider) : Provider {
    private var value: Any? = null
    private var built = false

    @Synchronized
    override fun get(): Any? {
        if (!built) {
            value = source.get()
            built = true
        }
        return value
    }

    companion object {
        @JvmStatic
        fun memoize(source: Any): Providers = source as? Providers ?: Providers(source as Provider)
    }
}
