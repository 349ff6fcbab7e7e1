// Stand-in for the text library's default key mapping: the plain keys with no modifier.
package keys

import android.view.KeyEvent
import text.KeyMapper
import text.TextAction

class DefaultKeyMapper : KeyMapper {
    override fun mapKeyEvent(keyEvent: KeyEvent): TextAction? = when (keyEvent.keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> TextAction.LEFT_CHAR
        KeyEvent.KEYCODE_DPAD_RIGHT -> TextAction.RIGHT_CHAR
        KeyEvent.KEYCODE_MOVE_HOME -> TextAction.HOME
        KeyEvent.KEYCODE_MOVE_END -> TextAction.END
        KeyEvent.KEYCODE_DEL -> TextAction.DELETE_PREV_CHAR
        KeyEvent.KEYCODE_FORWARD_DEL -> TextAction.DELETE_NEXT_CHAR
        else -> null
    }
}
