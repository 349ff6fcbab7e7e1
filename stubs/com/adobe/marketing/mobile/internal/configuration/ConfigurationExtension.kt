// Stand-in for the mobile SDK core's configuration extension, which no registry serves: the event hub
// builds it; it hears configuration requests, downloads the configuration of their app id through
// [configDownloader] (by default `<base>/<appId>.json`, no configuration server here), applies it, and
// retries a failed download later.
package com.adobe.marketing.mobile.internal.configuration

import app.auth.IdentityUtils
import app.callbacks.ConditionBuilder
import app.callbacks.ConfigurationState
import app.callbacks.MultiLambda
import app.extensions.ConfigCallback
import app.hub.ExtensionContainer
import core.Extension
import core.ExtensionApi
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import org.json.JSONObject

class ConfigurationExtension(
    @JvmField val extensionApi: ExtensionContainer,
    private val configDownloader: (String) -> Map<String, Any?>?,
    @JvmField val retryWorker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(),
) : Extension(extensionApi) {
    @JvmField val configurationStateManager = ConfigurationState()
    @JvmField var retryConfigTaskHandle: ScheduledFuture<*>? = null
    @JvmField var retryConfigurationCounter = 0
    val appliedSources: MutableList<ConditionBuilder> = ArrayList()

    /** Built by the event hub: reads `<base>/<appId>.json`, where the base is the AEP_CONFIG_BASE setting (a URL). */
    constructor(api: ExtensionApi) : this(api as ExtensionContainer, { appId ->
        val base = System.getenv("AEP_CONFIG_BASE") ?: File("stubs/aep").absoluteFile.toURI().toString()
        try {
            @Suppress("UNCHECKED_CAST")
            IdentityUtils.jsonObjectToMap(JSONObject(URL("${base.trimEnd('/')}/$appId.json").readText())) as Map<String, Any?>
        } catch (e: Exception) {
            null
        }
    })

    override fun getName() = "Configuration"

    /** Hears the configuration requests, as the SDK's configure and the retry dispatch them. */
    override fun onRegistered() {
        aep.AepSdk.hub.registerListener(REQUEST_TYPE, REQUEST_SOURCE) { configureWithAppId(it.data!!["config.appId"] as String, null) }
    }

    /** Downloads and applies the configuration of [appId]; [callback] gets the configuration held. */
    fun configureWithAppId(appId: String, callback: ConfigCallback?) {
        MultiLambda(configurationStateManager, appId, MultiLambda(this, callback, appId, 0))
            .invoke(configDownloader(appId))
    }

    fun applyConfigurationChanges(source: ConditionBuilder, callback: ConfigCallback?) {
        appliedSources.add(source)
        callback?.resolve(configurationStateManager.environmentAwareConfiguration)
    }

    companion object {
        const val REQUEST_TYPE = "com.adobe.eventType.configuration"
        const val REQUEST_SOURCE = "com.adobe.eventSource.requestContent"
    }
}
