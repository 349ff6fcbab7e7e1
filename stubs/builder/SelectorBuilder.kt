// Stand-in for the camera library's resolution selector builder.
package builder

class SelectorBuilder(val allowUpscaling: Boolean) {
    var primary: Any? = null
    var secondary: Any? = null
}
