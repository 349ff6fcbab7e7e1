// Stand-in for the state type of an unidentified library screen.
package screen

open class ScreenState
