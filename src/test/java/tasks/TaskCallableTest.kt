/*
 * Tests TaskCallable.call with three kinds of payload, chosen by the number passed with it. Kind 5
 * takes a BinaryMessengerHolder wrapping a DAO insert that is bound to fail. Kind 0 takes a plain
 * Runnable. Kind 4 takes a ShutdownState filled in for a transcode. The transcode reports through
 * a PluginChannel whose replies are posted to the main looper, so the test idles that looper
 * before reading them.
 */
package tasks

import android.os.Handler
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.auth.ShutdownState
import audio.Stretcher
import channels.PluginChannel
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import components.ContextHolder
import dao.BinaryMessengerHolder
import dao.DaoStatement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import io.flutter.plugin.common.MethodChannel
import sink.OutputSink
import statement.cache.TrackValidator
import strategy.PrimaryStrategy
import strategy.SecondaryStrategy
import timing.TimeMapper
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TaskCallableTest {
    /**
     * Each call builds a fresh in-memory database, so tests do not share rows.
     */
    private fun database(): OneAgentDatabase_Impl {
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY)")
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build())
        // Rows 1 and 2 already exist, so inserting id 1 breaks the primary key.
        helper.writableDatabase.execSQL("INSERT INTO events VALUES (1), (2)")
        return OneAgentDatabase_Impl(helper)
    }

    /**
     * Runs the block on a new worker thread and waits for its result, which keeps database access
     * off the main thread.
     */
    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun failedDaoWriteEndsItsTransactionAndReleasesTheStatement() {
        val db = database()
        val statement = DaoStatement(db, "INSERT INTO events VALUES (1)")
        // The insert's constraint error must escape call instead of being swallowed.
        val error = inBackground { runCatching { TaskCallable(BinaryMessengerHolder(db, statement), 5).call() }.exceptionOrNull() }
        assertEquals("SQLiteConstraintException", error?.javaClass?.simpleName)
        // The failed write must leave no transaction open.
        assertFalse(db.openHelper.writableDatabase.inTransaction())
        val shared = inBackground { statement.acquireStatement() }
        // The statement was released after the failure, so acquiring again returns the shared
        // statement held in the Lazy.
        assertSame(shared, (statement.current as Lazy<*>).value)
    }

    @Test
    fun runnableKindRunsIt() {
        var ran = false
        // Kind 0 runs the Runnable and returns null.
        assertEquals(null, TaskCallable(Runnable { ran = true }, 0).call())
        assertEquals(true, ran)
    }

    /**
     * scope holds two sample arrays and storage holds one. PrimaryStrategy reverses bytes,
     * SecondaryStrategy yields null, and TrackValidator passes when either flag is true. Replies
     * reach the list only through success, while error and notImplemented are ignored.
     */
    private fun transcode(sink: OutputSink, replies: MutableList<Any?>) = ShutdownState().apply {
        scope = listOf(byteArrayOf(1, 2))
        storage = listOf(byteArrayOf(3))
        slotD = sink
        slotF = PrimaryStrategy { it.reversedArray() }
        slotG = SecondaryStrategy { null }
        slotH = TrackValidator { video, audio -> video || audio }
        slotI = object : TimeMapper {}
        slotJ = object : Stretcher {}
        slotK = object : ContextHolder {}
        // Replies are posted through this Handler on the main looper.
        lifecycleCallbacks = Handler(Looper.getMainLooper())
        communication = PluginChannel(object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) {}
            override fun notImplemented() {}
        })
    }

    @Test
    fun transcodeReportsSuccessAndFailureToItsCallback() {
        val written = mutableListOf<Pair<Int, List<Byte>>>()
        var released = false
        val replies = mutableListOf<Any?>()
        val sink = object : OutputSink {
            override fun write(track: Int, samples: ByteArray) { written += track to samples.toList() }
            override fun release() { released = true }
        }
        assertEquals(null, TaskCallable(transcode(sink, replies), 4).call())
        // Idling runs the reply posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // A successful transcode replies 0.
        assertEquals(listOf<Any?>(0), replies)
        // One write lands on track 0 with [2, 1], which is the first scope array [1, 2] reversed.
        assertEquals(listOf(0 to listOf<Byte>(2, 1)), written)
        assertTrue(released)

        val broken = object : OutputSink {
            override fun write(track: Int, samples: ByteArray) = throw IllegalStateException("disk full")
            override fun release() {}
        }
        replies.clear()
        // The sink's exception propagates out of call.
        val error = runCatching { TaskCallable(transcode(broken, replies), 4).call() }.exceptionOrNull()
        assertEquals("disk full", error?.message)
        shadowOf(Looper.getMainLooper()).idle()
        // After a failure, the reply is null.
        assertEquals(listOf<Any?>(null), replies)
    }
}
