// Stand-in for a browser-matching descriptor: package, whether it is enabled, its signatures and versions.
package browser

data class BrowserDescriptor(val packageName: String?, val enabled: Boolean?, val signatures: Set<*>?, val minVersion: Any?, val maxVersion: Any?)
