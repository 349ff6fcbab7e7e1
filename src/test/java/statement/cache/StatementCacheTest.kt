/*
 * Exercises StatementCache through its different constructors: pooled statements over a database,
 * a node stack with a root, ordered asynchronous calls with a cancellation token, and primitive
 * factories looked up by class. The Cache subclass makes every abstract member throw except two.
 * getSql returns a DELETE over events, and onReset records each call in ops. Each test picks the
 * constructor for the behaviour it checks, so only the members that path touches are ever called.
 */
package statement.cache

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.assurance.destination.BaseDestination
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.MessageLite
import keys.PrimitiveMaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class StatementCacheTest {
    /**
     * The four constructors only forward to the matching StatementCache constructor.
     */
    private open class Cache : StatementCache {
        constructor(db: OneAgentDatabase_Impl) : super(db)
        constructor(root: Any?) : super(root)
        constructor() : super()
        constructor(key: Class<*>?, vararg makers: PrimitiveMaker) : super(key, *makers)
        val ops = ArrayList<String>()
        override fun bindInts(first: Int, second: Int, third: Int) = throw UnsupportedOperationException()
        override fun bindObject(index: Int, value: Any?) = throw UnsupportedOperationException()
        override fun bindValue(index: Int, value: Any) = throw UnsupportedOperationException()
        override fun bindRange(first: Int, second: Int) = throw UnsupportedOperationException()
        override fun getCursor(): BaseDestination = throw UnsupportedOperationException()
        /**
         * Running this statement deletes every row, so its update count equals the number of rows
         * inserted.
         */
        override fun getSql() = "DELETE FROM events"
        override fun getStatement() = throw UnsupportedOperationException()
        override fun getTableName() = throw UnsupportedOperationException()
        override fun onReset() { ops.add("reset") }
        override fun writeTo(parameter: MessageLite) = throw UnsupportedOperationException()
        override fun parseFrom(parameter: ByteString) = throw UnsupportedOperationException()
    }

    @Test
    fun sharedStatementWhileFreeFreshOneWhileInUse() {
        // name(null) gives an in-memory database, created with one events table.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE events(id INTEGER)")
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build())
        helper.writableDatabase.execSQL("INSERT INTO events VALUES (1), (2)")
        val cache = Cache(OneAgentDatabase_Impl(helper))
        // The work runs on a worker thread because acquiring a statement on the main thread
        // throws, as the end of this test shows.
        Executors.newSingleThreadExecutor().submit {
            val shared = cache.acquireStatement()
            // While the shared statement is still held, a second acquire returns a separate
            // statement.
            val fresh = cache.acquireStatement()
            assertNotSame(shared, fresh)
            // Both inserted rows are deleted, so the count is 2.
            assertEquals(2, fresh.executeUpdateDelete())
            cache.releaseStatement(fresh)
            cache.releaseStatement(shared)
            // Once both statements are released, the shared one is handed out again.
            assertSame(shared, cache.acquireStatement())
        }.get()
        helper.close()
        // After the helper is closed, acquiring on the test's main thread fails with the
        // main-thread message.
        assertEquals("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.",
            runCatching { cache.acquireStatement() }.exceptionOrNull()?.message)
    }

    @Test
    fun nodeStackPushesPopsAndResets() {
        // root is the bottom node of the stack and what getCurrent returns after a reset.
        val applier = Cache("root")
        applier.push("a")
        applier.push("b")
        applier.pop()
        assertEquals("a", applier.getCurrent())
        // Resetting returns to root and calls onReset exactly once.
        applier.resetStack()
        assertEquals("root", applier.getCurrent())
        assertEquals(listOf("reset"), applier.ops)
        // After the reset only root is left, and popping it throws empty stack.
        assertEquals("empty stack", runCatching { applier.pop() }.exceptionOrNull()?.message)
    }

    @Test
    fun modelCallsRunInOrderAfterPinning() {
        val resource = Cache()
        (resource.current as AtomicInteger).incrementAndGet()
        val executor = Executors.newSingleThreadExecutor()
        val token = CancellationTokenSource()
        val first = resource.executeAsync(executor, Callable { "one" }, token.token)
        // Waiting on an empty task drains the single-thread executor, so the first call has
        // finished before its result is read.
        executor.submit {}.get()
        assertEquals("one", first.result)
        token.cancel()
        // With the token already cancelled, the task comes back as cancelled.
        assertTrue(resource.executeAsync(executor, Callable { "two" }, token.token).isCanceled)
    }

    @Test
    fun primitiveFactoriesByClass() {
        // This maker registers String as its primitive class and always returns made.
        val maker = object : PrimitiveMaker(String::class.java) { override fun create(key: MessageLite?) = "made" }
        val manager = Cache(MessageLite::class.java, maker)
        assertEquals("made", manager.getPrimitive(null, String::class.java))
        // Asking for a class that no maker registered throws.
        assertEquals("Requested primitive class java.lang.Integer not supported.",
            runCatching { manager.getPrimitive(null, Int::class.javaObjectType) }.exceptionOrNull()?.message)
        // Passing the same maker twice fails at construction, because two factories then claim
        // String.
        assertEquals("KeyTypeManager constructed with duplicate factories for primitive java.lang.String",
            runCatching { Cache(MessageLite::class.java, maker, maker) }.exceptionOrNull()?.message)
    }
}
