// Stand-in for the debugging session's logger, which no registry serves: it writes through the SDK
// core's logger.
package g3

import logging.Logger2

object k_2 {
    fun a(extension: String, source: String, format: String, vararg params: Any?) {
        Logger2.debug(extension, source, format, *params)
    }

    fun d(extension: String, source: String, message: String) {
        Logger2.debug(extension, source, "%s", message)
    }
}
