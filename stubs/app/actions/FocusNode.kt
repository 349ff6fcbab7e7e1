// Stand-in for Compose UI's focus node (a library class that TaskLambda kind 0 invalidates).
package app.actions

class FocusNode {
    var invalidations = 0
    fun invalidate() {
        invalidations++
    }
}
