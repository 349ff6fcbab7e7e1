// Stand-in for the url_launcher plugin's host API, which no registry serves: what the Dart side asks of it.
package host

import urllauncher.BrowserOptions
import urllauncher.WebViewOptions

interface HostApi {
    fun canLaunchUrl(url: String): Boolean
    fun launchUrl(url: String, headers: Map<String, String>): Boolean
    fun openUrlInApp(url: String, allowCustomTab: Boolean, options: WebViewOptions, browserOptions: BrowserOptions): Boolean
    fun supportsCustomTabs(): Boolean
    fun closeWebView()
}
