// Stand-ins for the text library's key mapping: the editing actions, the shortcut keys and the mapper type.
package text

import android.view.KeyEvent

/**
 * Holds only some of Compose's text key commands: copy, paste, cut, select all, undo and redo,
 * among others, have no value here.
 */
enum class TextAction {
    LEFT_CHAR, RIGHT_CHAR, LEFT_WORD, RIGHT_WORD, PREV_PARAGRAPH, NEXT_PARAGRAPH, HOME, END,
    SELECT_LEFT_WORD, SELECT_RIGHT_WORD, SELECT_PREV_PARAGRAPH, SELECT_NEXT_PARAGRAPH, SELECT_HOME, SELECT_END,
    DELETE_PREV_CHAR, DELETE_NEXT_CHAR, DELETE_PREV_WORD, DELETE_NEXT_WORD, DELETE_FROM_LINE_START,
    DELETE_TO_LINE_END, DESELECT,
}

object KeyShortcuts {
    const val LEFT_WORD = KeyEvent.KEYCODE_DPAD_LEFT
    const val RIGHT_WORD = KeyEvent.KEYCODE_DPAD_RIGHT
    const val PREV_PARAGRAPH = KeyEvent.KEYCODE_DPAD_UP
    const val NEXT_PARAGRAPH = KeyEvent.KEYCODE_DPAD_DOWN
    const val BACKSPACE = KeyEvent.KEYCODE_H
    const val DELETE = KeyEvent.KEYCODE_FORWARD_DEL
    const val DELETE_WORD = KeyEvent.KEYCODE_DEL
    const val DESELECT = KeyEvent.KEYCODE_BACKSLASH
    const val HOME = KeyEvent.KEYCODE_MOVE_HOME
    const val END = KeyEvent.KEYCODE_MOVE_END
}

interface KeyMapper {
    fun mapKeyEvent(keyEvent: KeyEvent): TextAction?
}
