// Stand-in for the biometric library's manager under the name the code uses: hands on to the served one.
package biometrics

import wrappers.ActivityWrapper

class BiometricManager(private val wrapper: ActivityWrapper) {
    fun canAuthenticate(authenticators: Int): Int =
        androidx.biometric.BiometricManager.from(wrapper.context).canAuthenticate(authenticators)
}
