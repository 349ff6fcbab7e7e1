// Stand-in for Compose animation's enter/exit states.
package visibility

enum class VisibilityState { PreEnter, Visible, PostExit }
