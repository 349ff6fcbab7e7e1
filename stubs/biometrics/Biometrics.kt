// Stand-in for the biometric library's manager: asks the platform whether the authenticators can be used.
package biometrics

import wrappers.ActivityWrapper

class BiometricManager(private val wrapper: ActivityWrapper) {
    fun canAuthenticate(authenticators: Int): Int {
        val manager = wrapper.context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
            ?: return 12
        return manager.canAuthenticate(authenticators)
    }
}
