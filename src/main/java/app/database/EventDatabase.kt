package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.Logger
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import dao.BinaryMessengerHolder
import dao.DaoStatement
import kotlin.concurrent.read
import tasks.TaskCallable

/** A dispatched event as stored: its JSON, timestamp, priority and UTF-8 size in bytes; id 0 takes the next id. */
data class MetricsMapper(
    val id: Int,
    val json: String,
    val timestampMs: Long,
    val highPriority: Boolean,
    val sizeBytes: Int,
)

/** The agent's event database: one table of events waiting to be sent. */
class EventDatabase(context: Context) : OneAgentDatabase_Impl(context) {
    /** Runs [block] on the open database under the read lock; once shutdown has closed it, nothing runs. */
    private fun <T> whileOpen(block: (SupportSQLiteDatabase) -> T): T? = readWriteLock.read {
        if (mDatabase?.isOpen == false) {
            Logger.log("dtxStorage", "database is closed")
            null
        } else {
            block(mDatabase ?: openHelper.writableDatabase.also { mDatabase = it })
        }
    }

    suspend fun storeEvent(event: MetricsMapper) {
        whileOpen { db ->
            val values = ContentValues()
            if (event.id != 0) values.put("id", event.id)
            values.put("json", event.json)
            values.put("timestamp", event.timestampMs)
            values.put("high_priority", event.highPriority)
            values.put("size", event.sizeBytes)
            db.insert("events", SQLiteDatabase.CONFLICT_ABORT, values)
        }
    }

    /** The stored events, oldest first. */
    fun readEvents(): List<MetricsMapper> = whileOpen { db ->
        db.query("SELECT id, json, timestamp, high_priority, size FROM events ORDER BY id").use { c ->
            List(c.count) { c.moveToNext(); MetricsMapper(c.getInt(0), c.getString(1), c.getLong(2), c.getInt(3) != 0, c.getInt(4)) }
        }
    }.orEmpty()

    /** Deletes the events up to [lastId] through the DAO's write statement, in a transaction. */
    fun deleteEvents(lastId: Int) {
        whileOpen { TaskCallable(BinaryMessengerHolder(this, DaoStatement(this, "DELETE FROM events WHERE id <= ?", lastId.toLong())), 5).call() }
    }
}
