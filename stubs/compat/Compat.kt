// Stand-in for the web view library's provider wrapper for a context, and the barcode library's logging task,
// which no registry serves.
package compat

import barcode.ScanLogger

class WebViewProviderCompat(@JvmField val context: android.content.Context)

class LoggingRunnable(
    private val logger: ScanLogger,
    private val payload: Any?,
    private val name: Any?,
    private val sessionKey: Long,
    private val kind: Int,
) : Runnable {
    override fun run() = logger.log(payload, name, sessionKey)
}
