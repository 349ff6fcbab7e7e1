// Stand-in for the data store's in-memory states (internal to the served library): not read yet,
// data of a version, a failed read of a version, and final.
package datastore

sealed class CacheState(@JvmField val version: Int)

class EmptyState private constructor() : CacheState(-1) {
    companion object {
        @JvmField val INSTANCE = EmptyState()
    }
}

class DataState(@JvmField val value: Any?, @JvmField val dataHash: Int, version: Int) : CacheState(version)

class FailedState(@JvmField val readException: Throwable, version: Int) : CacheState(version)

class FinalState(@JvmField val finalException: Throwable) : CacheState(Int.MAX_VALUE)
