package com.dynatrace.agent.storage.db

import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The agent's database over an androidx.sqlite open helper: a() asserts a background thread, f() is the
 * open helper, i holds the id of a suspending transaction, e prepares a connection before a write and
 * i() ends the current transaction.
 */
abstract class OneAgentDatabase(private val openHelper: SupportSQLiteOpenHelper) {
    @JvmField
    val i = ThreadLocal<Int>()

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

class OneAgentDatabase_Impl(openHelper: SupportSQLiteOpenHelper) : OneAgentDatabase(openHelper)
