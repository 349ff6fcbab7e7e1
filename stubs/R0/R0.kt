// Stand-in for the compiled-form name of Compose UI's measure policy (R0.*): the real one.
package R0

typealias B_2 = androidx.compose.ui.layout.MeasurePolicy
