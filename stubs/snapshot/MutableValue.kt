// The Compose runtime's MutableState (runtime-desktop) under the name the files use.
package snapshot

typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
