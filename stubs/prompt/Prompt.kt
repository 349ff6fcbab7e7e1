// Stand-ins for the biometric library's prompt fragment and view model (the served AAR needs the fragment
// library, which no registry serves as a jar). Showing the prompt marks it shown; where the biometric manager says
// the authenticators can be used, the platform's BiometricPrompt decides the outcome, else its error string is
// reported on the executor. The device-credential screen is the platform's confirm-credential activity.
package prompt

import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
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
        val activity = activity!!
        val authenticators = model.promptInfo?.b ?: 255
        val code = biometrics.BiometricManager(wrappers.ActivityWrapper(activity)).canAuthenticate(authenticators)
        if (code != 0) {
            val error = app.auth.BiometricHelper.getErrorString(activity, code)
            model.executor?.execute { model.callback?.onResult(error) }
            return
        }
        val executor = model.executor!!
        // The prompt ends with success (true) or an error code's string; a failed attempt keeps it waiting.
        val end = { outcome: Any -> model.promptShowing = false; model.callback?.onResult(outcome) }
        val builder = BiometricPrompt.Builder(activity).setTitle(model.promptInfo!!.a).setAllowedAuthenticators(authenticators)
        if (authenticators and 32768 == 0) {
            builder.setNegativeButton(model.negativeButtonText ?: activity.getString(android.R.string.cancel), executor) { _, _ ->
                end(app.auth.BiometricHelper.getErrorString(activity, androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON))
            }
        }
        builder.build().authenticate(CancellationSignal(), executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) { end(true) }
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                end(app.auth.BiometricHelper.getErrorString(activity, errorCode))
            }
        })
    }
}

class DelayedStartTask(private val fragment: BiometricFragment) : Runnable {
    override fun run() = fragment.showPrompt()
}
