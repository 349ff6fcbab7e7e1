// Stand-in for the barcode library's logging task, which no registry serves.
package compat

import barcode.ScanLogger

class LoggingRunnable(
    private val logger: ScanLogger,
    private val payload: Any?,
    private val name: Any?,
    private val sessionKey: Long,
    private val kind: Int,
) : Runnable {
    override fun run() = logger.log(payload, name, sessionKey)
}
