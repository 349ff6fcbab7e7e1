// Stand-in for the navigation library's node walk (sequences.*): a node and each node the step leads to.
package sequences

fun searchSequence(start: Any?, step: (Any?) -> Any?): Sequence<Any?> = generateSequence(start) { step(it) }
