/*
 * Checks persistence through OneAgent's preferences DataStore, covering the configuration reader,
 * metrics storage, the ANR timestamp and endpoint info. Before each test OneAgent is shut down and
 * DartSide started, and after each test it is shut down again, so that stored values do not leak
 * between tests. Corrupt or badly typed stored data is expected to fall back to defaults or null,
 * not to throw.
 */
package app.metrics

import agent.OneAgent
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.endpoint.EndPointInfo
import app.version.AppVersion
import com.enel.mobile.xyourban.DartSide
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentStorageTest {
    /**
     * The configuration that is expected whenever nothing valid can be read.
     */
    private val defaults = BeaconConfig(0, 1024, 256, true)

    @Before
    fun start() {
        OneAgent.shutdown()
        DartSide.start()
    }

    @After
    fun stop() = OneAgent.shutdown()

    /**
     * A getter, so each use reads the holder's current store after the restart in start, not a
     * store from an earlier test.
     */
    private val dataStore get() = OneAgent.dataStoreHolder.dataStore

    @Test
    fun unreadableConfigurationGivesTheDefaults() = runBlocking {
        // A DataStore file whose bytes are not a preferences proto. Both readers must recover from
        // it: the configuration gives the defaults and the metrics give null.
        val file = File.createTempFile("corrupt", ".preferences_pb").apply { writeText("not a proto") }
        val corrupt = PreferenceDataStoreFactory.create { file }
        assertEquals(defaults, ConfigurationReader(corrupt).readConfiguration())
        assertNull(MetricsStorage(corrupt).readMetrics())
        // A non-numeric value under cfg_revision in the real store must also lead to the defaults.
        dataStore.edit { it[stringPreferencesKey("cfg_revision")] = "seven" }
        assertEquals(defaults, OneAgent.configurationReader.readConfiguration())
    }

    @Test
    fun metricsAreWrittenAndReadBack() = runBlocking {
        val storage = MetricsStorage(dataStore)
        assertNull(storage.readMetrics())
        val metrics = MetricsDataModel(1080, 1920, 1, 80, 45.5, null, "maker", null, false, "Android", "15",
            "com.example", AppVersion(12, "1.2"), "instance", "session", "wifi", true, true)
        // Several fields are set to null, so the round trip also covers absent values.
        storage.updateMetrics(metrics)
        assertEquals(metrics, storage.readMetrics())
        // Writing nulls must clear the values stored before, not keep the old latitude and app
        // version.
        storage.updateMetrics(metrics.copy(locationLatitude = null, appVersion = null))
        assertEquals(metrics.copy(locationLatitude = null, appVersion = null), storage.readMetrics())
        storage.updateAnrTimestamp(99)
        // The ANR timestamp is stored as a Long under AnrKeys.timestampKey.
        assertEquals(99L, dataStore.data.first()[AnrKeys.timestampKey])
    }

    @Test
    fun endpointIsStoredAndCleared() = runBlocking {
        // EndpointInfoWriter is passed directly as the edit transform. It writes the URL and the
        // id under NativeDetectorApi's two keys.
        dataStore.edit(EndpointInfoWriter(EndPointInfo("https://beacon", "app-1")))
        val stored = dataStore.data.first()
        assertEquals("https://beacon", stored[NativeDetectorApi.firstKey])
        assertEquals("app-1", stored[NativeDetectorApi.secondKey])
        dataStore.edit(EndpointInfoRemover())
        // After EndpointInfoRemover the store must be completely empty, so the writer added
        // nothing beyond those two keys.
        assertEquals(emptyMap<Any, Any>(), dataStore.data.first().asMap())
    }
}
