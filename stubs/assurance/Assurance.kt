// Stand-in for the session inspection's web view socket, which no registry serves: a web view made on
// its handler's thread runs the socket's scripts, one at a time.
package assurance

import android.content.Context
import android.os.Handler
import android.webkit.WebView
import java.util.concurrent.Semaphore

class WebViewSocket(@JvmField val context: Context, @JvmField val handler: Handler) {
    @Volatile @JvmField var webView: WebView? = null
    /** Opened once the web view exists. */
    @JvmField val readySemaphore = Semaphore(0)
    /** Held while a script runs. */
    @JvmField val scriptSemaphore = Semaphore(1)
}
