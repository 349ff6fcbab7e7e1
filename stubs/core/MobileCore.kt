// Stand-in for the mobile SDK core's application holder and callback type, which no registry serves.
package core

import android.app.Application

class MobileCore {
    var application: Application? = null
        private set

    fun setApplication(application: Application) {
        this.application = application
    }

    companion object {
        @JvmField
        val shared = MobileCore()
    }
}

/** Called with the result of an SDK call. */
fun interface ResultCallback {
    fun onSuccess(o: Any?)
}

/** The API the SDK core hands each extension; the rules parser receives it. */
abstract class ExtensionApi

/** The user's privacy choice. */
enum class PrivacyStatus { OPT_IN, OPT_OUT, UNKNOWN }
