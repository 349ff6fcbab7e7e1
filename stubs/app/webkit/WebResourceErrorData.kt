// Stand-in for androidx.webkit's compat web resource error: its code and description.
package app.webkit

import android.webkit.WebResourceError

class WebResourceErrorData(@JvmField val errorCode: Int, @JvmField val description: CharSequence?) {
    constructor(error: WebResourceError) : this(error.errorCode, error.description)
}
