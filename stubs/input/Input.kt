// Stand-ins for the text library's key helpers: a key event's key, and whether it is a shortcut's key.
package input

import android.view.KeyEvent

object MetaStateUtil {
    @JvmStatic
    fun keyOf(event: KeyEvent): Int = event.keyCode
}

object KeyMask {
    @JvmStatic
    fun matches(key: Int, shortcut: Int): Boolean = key == shortcut
}
