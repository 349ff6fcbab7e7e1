// Compose's saveable state holder under the name the navigation code uses (saveable.SaveableHolder).
package saveable

typealias SaveableHolder = androidx.compose.runtime.saveable.SaveableStateHolder
