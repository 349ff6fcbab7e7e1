/*
 * Runs dataStoreUpdateLambda against a real file-backed preferences DataStore: a transform that
 * sets a key must be written, and an identity transform must hand back the very same stored data
 * object.
 */
package agent.config

import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.datastore.PreferenceStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

// Under Robolectric, so that coroutines start up against Android's Build class in the sandbox, whatever test runs first.
@RunWith(RobolectricTestRunner::class)
class DataStoreUpdateTest {
    @Test
    fun theTransformedDataIsWrittenAndAnUnchangedResultIsReturned(): Unit = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO)
        // The empty temp file is deleted so the store starts with no data; the name keeps the
        // preferences_pb extension that PreferenceDataStoreFactory requires.
        val file = File.createTempFile("agent", ".preferences_pb").apply { delete() }
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) { file }
        val key = intPreferencesKey("count")
        val store = PreferenceStore(dataStore)
        dataStoreUpdateLambda(store, Dispatchers.Default) { (it as Preferences).toMutablePreferences().apply { this[key] = 3 } }
        assertEquals(3, dataStore.data.first()[key])
        val current = dataStore.data.first()
        assertSame(current, dataStoreUpdateLambda(store, Dispatchers.Default) { it })
        // The store's scope is cancelled before the file is deleted, so nothing writes to the file
        // afterwards.
        scope.cancel()
        file.delete()
    }
}
