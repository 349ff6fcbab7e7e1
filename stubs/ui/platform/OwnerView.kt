// Stand-in for Compose UI's owner (the view hosting the layout nodes).
package ui.platform

interface OwnerView {
    val showLayoutBounds: Boolean
}
