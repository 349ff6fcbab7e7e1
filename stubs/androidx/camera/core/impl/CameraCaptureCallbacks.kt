// Stand-in for the camera library's capture callback and its combination of several callbacks.
package androidx.camera.core.impl

abstract class j_2

class k_2(@JvmField val callbacks: List<j_2>) : j_2()
