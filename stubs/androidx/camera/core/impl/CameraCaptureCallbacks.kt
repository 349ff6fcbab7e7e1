// Stand-in for the camera library's capture callback and its combination of several callbacks.
package androidx.camera.core.impl

abstract class j_2

class k_2(@JvmField val callbacks: List<j_2>) : j_2()

/** The biometric prompt's settings: its title and allowed authenticators (0 means the default). */
class a0_2(@JvmField val a: CharSequence, @JvmField val b: Int)
