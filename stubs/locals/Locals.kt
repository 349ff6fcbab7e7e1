// Stand-ins for Compose UI's modifier-local update tracker and its growable vector.
package locals

import ui.node.TrackedNode

class MutableVector {
    @JvmField var content: Array<Any?> = arrayOfNulls(16)
    @JvmField var size = 0

    fun add(element: Any?) {
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = element
    }

    fun removeAt(index: Int): Any? {
        val element = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return element
    }

    fun isEmpty() = size == 0
    fun isNotEmpty() = size != 0
    fun clear() {
        content.fill(null)
        size = 0
    }
}

/** A modifier-local key. */
class LocalKey

/** A node that reads modifier locals. */
class ConsumerNode(@JvmField val reads: Set<LocalKey>, @JvmField val children: List<TrackedNode> = emptyList()) : TrackedNode()

class LocalUpdateTracker {
    @JvmField var updateScheduled = true
    @JvmField val insertedNodes = MutableVector()
    @JvmField val insertedKeys = MutableVector()
    @JvmField val removedNodes = MutableVector()
    @JvmField val removedKeys = MutableVector()

    companion object {
        /** Adds [node] and the nodes below it that read [key]. */
        @JvmStatic
        fun collectConsumers(node: TrackedNode, key: LocalKey, nodes: HashSet<TrackedNode>) {
            if (node is ConsumerNode) {
                if (key in node.reads) nodes.add(node)
                node.children.forEach { collectConsumers(it, key, nodes) }
            }
        }
    }
}
