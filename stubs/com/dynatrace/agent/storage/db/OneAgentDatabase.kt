// Stand-in for the monitoring agent's Room database (no registry serves the agent): an androidx.sqlite
// open helper behind the shrunk member names its callers use. a() asserts a background thread, f() is
// the open helper, i holds the id of a suspending transaction, e prepares a connection before a write
// and i() ends the current transaction.
package com.dynatrace.agent.storage.db

import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

abstract class OneAgentDatabase(private val openHelper: SupportSQLiteOpenHelper) {
    /** The transaction's coroutine context, when one is running. */
    @JvmField
    val i = ThreadLocal<Any?>()

    @JvmField
    val e = InvalidationTracker()

    fun a() {
        check(Looper.myLooper() != Looper.getMainLooper()) {
            "Cannot access database on the main thread since it may potentially lock the UI for a long period of time."
        }
    }

    fun f(): SupportSQLiteOpenHelper = openHelper

    fun i() {
        openHelper.writableDatabase.endTransaction()
    }

    /** No observer watches the agent's tables, so a connection needs no triggers before a write. */
    class InvalidationTracker {
        fun prepareConnection(connection: SupportSQLiteDatabase) {
        }
    }
}

class OneAgentDatabase_Impl(openHelper: SupportSQLiteOpenHelper) : OneAgentDatabase(openHelper) {
    constructor(context: Context) : this(
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("oneagent.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {}
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )
    )
}
