// Stand-ins for the SQLite framework helper under its shrunk names: a platform SQLiteOpenHelper that
// hands creation and upgrade to the caller's callback.
package m2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The database's version and its create and upgrade steps. */
open class g_2(@JvmField val a: Int) {
    open fun b(db: SQLiteDatabase) {}
    open fun c(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** Holds the opened database. */
class c_2 {
    @JvmField var a: Any? = null
}

class h_2(context: Context, name: String?, private val ref: c_2, private val callback: g_2) :
    SQLiteOpenHelper(context, name, null, callback.a) {
    override fun onCreate(db: SQLiteDatabase) {
        ref.a = db
        callback.b(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        ref.a = db
        callback.c(db, oldVersion, newVersion)
    }
}

class i_2(@JvmField val d: Context, @JvmField val e: String?, @JvmField val i: g_2, @JvmField val w: Boolean)
