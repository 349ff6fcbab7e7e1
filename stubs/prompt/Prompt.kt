// Stand-ins for the biometric library's prompt fragment and view model (the served AAR needs the fragment
// library, which no registry serves as a jar). No biometric hardware: showing the prompt marks it shown and
// reports, on the executor, what the biometric manager says of its authenticators (an error string unless 0);
// the device-credential screen is the platform's confirm-credential activity.
package prompt

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.Executor

class BiometricViewModel : ViewModel() {
    var executor: Executor? = null
    var callback: io.flutter.plugins.localauth.b_2? = null
    var promptInfo: androidx.camera.core.impl.a0_2? = null
    var cryptoObject: Any? = null
    var negativeButtonText: CharSequence? = null
    var awaitingResult = false
    var delayingPrompt = false
    var promptShowing = false
}

class BiometricFragment : androidx.fragment.app.Fragment() {
    val handler = Handler(Looper.getMainLooper())

    val viewModel: BiometricViewModel
        get() = ViewModelProvider.create(activity!!).get(BiometricViewModel::class)

    /** Below SDK 29 the fragment shows the device-credential option itself. */
    fun isManagingDeviceCredentialButton(): Boolean =
        Build.VERSION.SDK_INT <= 28 && ((viewModel.promptInfo?.b ?: 0) and 32768) != 0

    fun launchConfirmCredentialActivity() {
        activity!!.startActivityForResult(Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL"), 1)
    }

    fun showPrompt() {
        viewModel.promptShowing = true
        val model = viewModel
        val code = biometrics.BiometricManager(wrappers.ActivityWrapper(activity!!)).canAuthenticate(model.promptInfo?.b ?: 255)
        val outcome: Any = if (code == 0) true else app.auth.BiometricHelper.getErrorString(activity, code)
        model.executor?.execute { model.callback?.onResult(outcome) }
    }
}

class DelayedStartTask(private val fragment: BiometricFragment) : Runnable {
    override fun run() = fragment.showPrompt()
}
