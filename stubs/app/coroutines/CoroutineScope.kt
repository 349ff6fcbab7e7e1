// The served kotlinx coroutine scope under the name the callbacks use.
package app.coroutines

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
