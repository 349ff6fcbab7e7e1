package app.logs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** The session's log lines that the status screen lists. */
object LogStore {
    private val lines: MutableState<List<String>> = mutableStateOf(emptyList())
    val logs: State<List<String>> = lines

    fun add(line: String) {
        lines.value = lines.value + line
    }

    fun clear() {
        lines.value = emptyList()
    }
}
