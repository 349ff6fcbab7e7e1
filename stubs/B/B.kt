// Stand-in for the camera library's dynamic range support, which no registry serves under these names.
package B

import android.hardware.camera2.params.DynamicRangeProfiles
import app.assurance.wrapper.ConditionBuilder

/** The dynamic ranges a camera reports (API 33 up). */
class d_2(val profiles: DynamicRangeProfiles)

/** The dynamic ranges of a camera that reports none: standard range only. */
class e_2 {
    companion object {
        @JvmField
        val a = ConditionBuilder(e_2(), 1)
    }
}
