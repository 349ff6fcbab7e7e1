// Stand-in for the monitoring agent's Room database (no registry serves the agent): a platform SQLite
// helper behind the shrunk member names its callers use.
package com.dynatrace.agent.storage.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class OneAgentDatabase {
    /** The transaction's coroutine context, when one is running. */
    @JvmField
    val i = ThreadLocal<Any?>()

    abstract fun f(): Helper

    /** Checks the database is still usable. */
    fun a() {
        check(f().helper.writableDatabase.isOpen) { "Cannot access a closed database." }
    }

    class Helper(@JvmField val helper: SQLiteOpenHelper) {
        fun C(): Database = Database(helper.writableDatabase)
    }

    class Database(private val db: SQLiteDatabase) {
        fun l(): Boolean = db.inTransaction()
        fun d(sql: String): Any = db.compileStatement(sql)
    }
}

class OneAgentDatabase_Impl(context: Context) : OneAgentDatabase() {
    private val helper = Helper(object : SQLiteOpenHelper(context, "oneagent.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {}
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    })

    override fun f(): Helper = helper
}
