// The served Guava listenable future under the name the camera callbacks use.
package concurrent

typealias FutureResult = com.google.common.util.concurrent.ListenableFuture<Any?>
