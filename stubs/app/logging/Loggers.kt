// The mobile SDK core's log facade under the names app.logging's callers use: the logger in logging.
package app.logging

typealias CoreLogger = logging.Logger2

object Logger2 {
    @JvmStatic fun trace(extension: String, source: String, message: String) = logging.Logger2.trace(extension, source, message)
    @JvmStatic fun debug(extension: String, source: String, message: String) = logging.Logger2.debug(extension, source, message)
    @JvmStatic fun warning(extension: String, source: String, message: String) = logging.Logger2.warning(extension, source, message)
    @JvmStatic fun error(extension: String, source: String, message: String) = logging.Logger2.error(extension, source, message)
}
