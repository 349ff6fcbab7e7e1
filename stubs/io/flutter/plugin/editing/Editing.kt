// Stand-in for the Flutter engine's text input plugin (io.flutter.plugin.editing), which no registry
// serves: the plugin's state over its view and input method manager, the kind of input client, and the
// editing state that tells its listeners of each change.
package io.flutter.plugin.editing

import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import channel.handlers.EditingValue
import channel.handlers.InputConfiguration
import clients.ClientState

enum class i_2 { NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }

/** The editing state of [view], with the plugins listening to it. */
class f_2(initial: EditingValue?, @JvmField val view: View) {
    var value: EditingValue = initial ?: EditingValue("", -1, -1)
        private set
    @JvmField val listeners = ArrayList<j_2>()

    fun a(listener: j_2) {
        listeners.add(listener)
    }

    fun e(listener: j_2) {
        listeners.remove(listener)
    }

    fun f(newValue: EditingValue) {
        value = newValue
    }
}

/** The text input plugin: [a] its view, [b] the input method manager, [e] the current client. */
class j_2(@JvmField val a: View, @JvmField val b: InputMethodManager) {
    @JvmField var e = ClientState(0, 0, i_2.NO_TARGET)
    @JvmField var f: InputConfiguration? = null
    @JvmField var h = f_2(null, a)
    @JvmField var i = false
    @JvmField var j: Any? = null
    @JvmField var m: Rect? = null
    @JvmField var o: EditingValue? = null
    @JvmField var p = false

    /** Drops the previous client's state. */
    fun d() {
        o = null
        j = null
    }

    /** Takes the new configuration. */
    fun e(configuration: InputConfiguration) {
        f = configuration
    }
}
