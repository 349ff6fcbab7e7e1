// The Compose runtime's state types (served: runtime) under the names the callbacks use.
package app.runtime

typealias ObservableState = androidx.compose.runtime.State<Any?>
typealias MutableState = androidx.compose.runtime.MutableState<Any?>
