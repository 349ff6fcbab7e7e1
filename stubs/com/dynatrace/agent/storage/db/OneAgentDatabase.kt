// Stand-in for the monitoring agent's Room database (no registry serves the agent): an androidx.sqlite
// open helper behind the shrunk member names its callers use. a() asserts a background thread, f() is
// the open helper, i holds the id of a suspending transaction, e prepares a connection before a write
// and i() ends the current transaction; mDatabase is the open connection, readWriteLock guards its close.
package com.dynatrace.agent.storage.db

import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class OneAgentDatabase(val openHelper: SupportSQLiteOpenHelper) {
    /** The open database, null until it is first used. */
    @Volatile
    var mDatabase: SupportSQLiteDatabase? = null

    /** Writes hold the read lock; closing the database takes the write lock. */
    val readWriteLock = ReentrantReadWriteLock()

    /** The transaction's coroutine context, when one is running. */
    @JvmField
    val i = ThreadLocal<Any?>()

    @JvmField
    val invalidationTracker = InvalidationTracker()

    fun assertNotMainThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) {
            "Cannot access database on the main thread since it may potentially lock the UI for a long period of time."
        }
    }

    fun endTransaction() {
        openHelper.writableDatabase.endTransaction()
    }

    /** No observer watches the agent's tables, so a connection needs no triggers before a write. */
    class InvalidationTracker {
        fun prepareConnection(connection: SupportSQLiteDatabase) {
        }
    }
}

open class OneAgentDatabase_Impl(openHelper: SupportSQLiteOpenHelper) : OneAgentDatabase(openHelper) {
    constructor(context: Context) : this(
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("oneagent.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(
                        "CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, " +
                            "timestamp INTEGER NOT NULL, high_priority INTEGER NOT NULL, size INTEGER NOT NULL)"
                    )
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )
    )
}
