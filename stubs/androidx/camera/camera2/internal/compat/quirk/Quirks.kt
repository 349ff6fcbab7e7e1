// Stand-ins for the camera library's device quirks: the legacy AE frame-rate range and the extra surface combinations.
package androidx.camera.camera2.internal.compat.quirk

class AeFpsRangeLegacyQuirk(@JvmField val range: android.util.Range<Int>?)

class ExtraSupportedSurfaceCombinationsQuirk
