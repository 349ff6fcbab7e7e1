// Stand-in for the camera library's event consumer, which no registry serves.
package functions

fun interface EventConsumer {
    fun accept(event: Any?)
}
