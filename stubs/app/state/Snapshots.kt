// Stand-in for the compiled-form names of the Compose runtime's snapshot internals (app.state.*): the snapshot id
// counter and a read-only snapshot record.
package app.state

class StateIdSet(val ids: Set<Long> = emptySet())

object SnapshotIds {
    @JvmField val lock = Any()
    @JvmField var nextId = 1L
}

class ReadSnapshot(val id: Long, val invalid: StateIdSet, val readObserver: (Any?) -> Unit)
