package tasks

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import dao.BinaryMessengerHolder
import dao.DaoStatement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TaskCallableTest {
    private fun database(): OneAgentDatabase_Impl {
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY)")
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build())
        helper.writableDatabase.execSQL("INSERT INTO events VALUES (1), (2)")
        return OneAgentDatabase_Impl(helper)
    }

    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun daoWriteRunsInATransaction() {
        val db = database()
        val statement = DaoStatement(db, "DELETE FROM events")
        assertSame(Unit, inBackground { TaskCallable(BinaryMessengerHolder(db, statement), 5).call() })
        val connection = db.f().writableDatabase
        assertFalse(connection.inTransaction())
        assertEquals(0L, connection.compileStatement("SELECT count(*) FROM events").simpleQueryForLong())
    }

    @Test
    fun failedDaoWriteEndsItsTransactionAndReleasesTheStatement() {
        val db = database()
        val statement = DaoStatement(db, "INSERT INTO events VALUES (1)")
        val error = inBackground { runCatching { TaskCallable(BinaryMessengerHolder(db, statement), 5).call() }.exceptionOrNull() }
        assertEquals("SQLiteConstraintException", error?.javaClass?.simpleName)
        assertFalse(db.f().writableDatabase.inTransaction())
        val shared = inBackground { statement.acquireStatement() }
        assertSame(shared, (statement.current as Lazy<*>).value)
    }

    @Test
    fun runnableKindRunsIt() {
        var ran = false
        assertEquals(null, TaskCallable(Runnable { ran = true }, 0).call())
        assertEquals(true, ran)
    }
}
