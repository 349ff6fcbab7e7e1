// Stand-in for the mobile SDK core's configuration extension, which no registry serves: it downloads the
// configuration of an app id through [configDownloader] (no configuration server here), applies it,
// and retries a failed download later.
package com.adobe.marketing.mobile.internal.configuration

import app.callbacks.ConditionBuilder
import app.callbacks.ConfigurationState
import app.callbacks.MultiLambda
import app.extensions.ConfigCallback
import app.hub.ExtensionContainer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class ConfigurationExtension(
    @JvmField val extensionApi: ExtensionContainer,
    private val configDownloader: (String) -> Map<String, Any?>?,
    @JvmField val retryWorker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(),
) {
    @JvmField val configurationStateManager = ConfigurationState()
    @JvmField var retryConfigTaskHandle: ScheduledFuture<*>? = null
    @JvmField var retryConfigurationCounter = 0
    val appliedSources: MutableList<ConditionBuilder> = ArrayList()

    val api: ExtensionContainer get() = extensionApi

    /** Downloads and applies the configuration of [appId]; [callback] gets the configuration held. */
    fun configureWithAppId(appId: String, callback: ConfigCallback?) {
        MultiLambda(configurationStateManager, appId, MultiLambda(this, callback, appId, 0))
            .invoke(configDownloader(appId))
    }

    fun applyConfigurationChanges(source: ConditionBuilder, callback: ConfigCallback?) {
        appliedSources.add(source)
        callback?.resolve(configurationStateManager.environmentAwareConfiguration)
    }
}
