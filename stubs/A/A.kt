// Stand-in for the camera library's and androidx.core's small helpers, which no registry serves under
// these names: the camera characteristics reader, the soft keyboard controller and a capture status.
package A

import android.hardware.camera2.CameraCharacteristics
import android.view.View

/** Reads a camera's characteristics. */
class t_2(private val characteristics: CameraCharacteristics) {
    fun a(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}

/** The soft keyboard controller of a view. */
class n_2(val view: View)

/** A capture status. */
class F_2
