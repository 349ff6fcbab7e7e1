// The Compose runtime's MutableState (runtime) under the name the files use.
package snapshot

typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
