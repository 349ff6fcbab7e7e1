// Stand-in for appcompat's toolbar action bar: its decor toolbar's window callback.
package app.compat2

import android.view.Window

class DecorToolbar(@JvmField val windowCallback: Window.Callback)

class ActionBarHost(@JvmField val decorToolbar: DecorToolbar)
