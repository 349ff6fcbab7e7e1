// The mobile SDK core's event hub types under the names the configuration and registration callbacks use.
package app.extensions

typealias ExtensionHub = app.hub.ExtensionHub
typealias ExtensionError = app.hub.ExtensionError

/** Resolved with the configuration to answer a request with. */
fun interface ConfigCallback {
    fun resolve(configuration: Map<*, *>?)
}
