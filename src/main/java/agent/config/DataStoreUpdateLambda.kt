package agent.config

import app.datastore.PreferenceStore

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext

/**
 * Reads the current data, transforms it with [block] in [dataStoreAccess] and writes
 * the result back when it differs from the current data.
 */
internal suspend fun dataStoreUpdateLambda(
    dataStore: PreferenceStore,
    dataStoreAccess: CoroutineContext,
    block: suspend (Any?) -> Any?
): Any? {
    val current = dataStore.readState(true)
    // block runs before the mutation check, so changes it makes to the current value are caught
    // below.
    val updated = withContext(dataStoreAccess) { block(current.value) }
    // The hash stored with the data detects mutation of the current data
    if ((current.value?.hashCode() ?: 0) != current.hash) {
        throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
    }
    // An unchanged result skips the write, so a block that returns its input costs no write.
    if (current.value != updated) {
        dataStore.writeData(updated, true)
    }
    return updated
}
