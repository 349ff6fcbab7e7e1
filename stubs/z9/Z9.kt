// The coroutine scope under the name the ripple code uses (z9.*): kotlinx's.
package z9

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
