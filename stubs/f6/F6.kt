// The listenable future under the name the camera code uses (f6.*): Guava's.
package f6

typealias ListenableFuture<V> = com.google.common.util.concurrent.ListenableFuture<V>
