// Stand-in for the camera library's extra cropping quirk, which no registry serves.
package androidx.camera.camera2.internal.compat.quirk

class ExtraCroppingQuirk
