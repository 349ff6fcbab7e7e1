// Stand-in for two library objects under one name: the scribe plugin over its input method manager
// ([primary]) and view ([secondary]), and a graph node built from a context wrapper, a source and a holder.
package scribe

import providers.ActivityWrapper
import providers.Provider
import providers.Providers
import sources.ActivityHolder

class FlowWrapper(@JvmField val primary: Any?, @JvmField val secondary: Any?) : Provider {
    @JvmField var source: Providers? = null

    constructor(wrapper: ActivityWrapper, source: Providers, holder: ActivityHolder) : this(wrapper, holder) {
        this.source = source
    }

    override fun get(): Any? = this
}
