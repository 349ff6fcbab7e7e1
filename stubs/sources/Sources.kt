// Stand-ins for a component graph's sources: a clock source and a holder of the context wrapper.
package sources

import providers.ActivityWrapper
import providers.Provider

class ProviderSource private constructor() : Provider {
    override fun get(): Any? = System.currentTimeMillis()

    companion object {
        @JvmField val INSTANCE = ProviderSource()
    }
}

class ActivityHolder(val wrapper: ActivityWrapper) : Provider {
    override fun get(): Any? = wrapper.get()
}
