package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read

/** A dispatched event as stored: its JSON, timestamp, priority and UTF-8 size in bytes; id 0 takes the next id. */
data class MetricsMapper(
    val id: Int,
    val json: String,
    val timestampMs: Long,
    val highPriority: Boolean,
    val sizeBytes: Int,
)

/** The agent's event database: one table of events waiting to be sent. */
class EventDatabase(context: Context) {
    val openHelper: SQLiteOpenHelper = object : SQLiteOpenHelper(context, "dtx_events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, " +
                    "timestamp INTEGER NOT NULL, high_priority INTEGER NOT NULL, size INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /** Writes hold the read lock; closing the database takes the write lock. */
    val readWriteLock = ReentrantReadWriteLock()

    /** No observer watches the event table, so there is nothing to notify. */
    val invalidationTracker = Any()

    /** The open database, null until the first event is stored. */
    @Volatile
    var mDatabase: SQLiteDatabase? = null

    suspend fun storeEvent(event: MetricsMapper) {
        readWriteLock.read {
            val db = mDatabase ?: openHelper.writableDatabase.also { mDatabase = it }
            val values = ContentValues()
            if (event.id != 0) values.put("id", event.id)
            values.put("json", event.json)
            values.put("timestamp", event.timestampMs)
            values.put("high_priority", event.highPriority)
            values.put("size", event.sizeBytes)
            db.insertOrThrow("events", null, values)
        }
    }
}
