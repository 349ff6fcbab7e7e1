// Stand-in for the camera library's option visitor: false stops the search.
package options

import androidx.camera.core.impl.c_2

fun interface OptionMatcher {
    fun onOption(option: c_2): Boolean
}
