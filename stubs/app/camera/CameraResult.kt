// Stand-in for the camera library's capture result.
package app.camera

class CameraResult(@JvmField val timestamp: Long)
