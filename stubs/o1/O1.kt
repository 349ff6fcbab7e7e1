// Stand-in for Compose UI's popup layout under its shrunk name: its parent bounds and content size.
package o1

class t_2(private val parentBounds: Any?, private val contentSize: Any?) {
    fun getPopupContentSize_bOM6tXw(): Any? = contentSize

    companion object {
        @JvmStatic
        fun g(popup: t_2): Any? = popup.parentBounds
    }
}
