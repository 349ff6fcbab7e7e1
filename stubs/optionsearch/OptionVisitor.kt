// Stand-in for the camera library's option matcher: told each option, it returns false to stop.
package optionsearch

import androidx.camera.core.impl.Config

fun interface OptionVisitor {
    fun onOptionMatched(option: Config.Option<*>): Boolean
}
