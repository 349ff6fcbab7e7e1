// Stand-in name for a library's listenable future: Guava's (served).
package listenable

typealias ResultFuture = com.google.common.util.concurrent.ListenableFuture<*>
