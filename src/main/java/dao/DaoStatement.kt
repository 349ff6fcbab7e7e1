/*
 * Supplies a fixed SQL string to the agent database's statement cache and binds the given longs,
 * in order, to each statement it acquires; every other overridden member throws
 * UnsupportedOperationException.
 */
package dao

import app.assurance.destination.BaseDestination
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.MessageLite
import statement.cache.StatementCache

/** A DAO's shared write statement on the agent's database, bound to [args]; only the statement members apply. */
class DaoStatement(database: OneAgentDatabase_Impl, private val sql: String, private vararg val args: Long) : StatementCache(database) {
    override fun getSql(): String = sql

    /**
     * SQLite parameters count from 1, so args 5 and 9 bind as parameter 1 = 5 and parameter 2 = 9.
     */
    override fun acquireStatement() = super.acquireStatement().apply { args.forEachIndexed { i, arg -> bindLong(i + 1, arg) } }

    /**
     * A call to any of these fails at once, so this class serves only to acquire and run the bound
     * statement.
     */
    override fun bindInts(first: Int, second: Int, third: Int) = throw UnsupportedOperationException()
    override fun bindObject(index: Int, value: Any?) = throw UnsupportedOperationException()
    override fun bindValue(index: Int, value: Any) = throw UnsupportedOperationException()
    override fun bindRange(first: Int, second: Int) = throw UnsupportedOperationException()
    override fun getCursor(): BaseDestination = throw UnsupportedOperationException()
    override fun getStatement(): KeyMaterialType = throw UnsupportedOperationException()
    override fun getTableName(): String = throw UnsupportedOperationException()
    override fun onReset() = throw UnsupportedOperationException()
    override fun writeTo(parameter: MessageLite) = throw UnsupportedOperationException()
    override fun parseFrom(parameter: ByteString): MessageLite = throw UnsupportedOperationException()
}
