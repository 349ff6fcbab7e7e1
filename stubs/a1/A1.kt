// Stand-in for the compiled-form name of Compose's TextStyle (a1.t_2): the real one.
package a1

typealias t_2 = androidx.compose.ui.text.TextStyle
