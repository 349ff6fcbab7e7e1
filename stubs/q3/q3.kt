// Stand-in for the debugging session's work handler, which no registry serves.
package q3

/** Handles one queued item; true when the item is done with. */
interface g_2 {
    fun i(item: Any?): Boolean
}

/** A queue of work items. */
class i_2

/** A worker over a queue of work items. */
class h_2(@JvmField val queue: i_2)
