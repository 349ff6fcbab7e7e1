// Stand-in for src/main/java/app/scanner/bridge/DispatchRunnable.kt until that file joins the build
// (another issue's): only its configuration retry (kind 25), which dispatches "Configuration Request".
package app.scanner.bridge

import builders.EventBuilder
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        if (kind != 25) throw UnsupportedOperationException("kind $kind")
        val configurationExtension = target as ConfigurationExtension
        val pairs = linkedMapOf<String, Any?>("config.appId" to payload as String, "config.isinternalevent" to true)
        val event = EventBuilder("Configuration Request", "com.adobe.eventType.configuration", "com.adobe.eventSource.requestContent", null)
            .setData(pairs).build()
        configurationExtension.api.dispatch(event)
    }
}
