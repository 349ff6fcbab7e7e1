/*
 * Gives one abstract base four unrelated uses, chosen by the constructor, all sharing the fields
 * current, database and statementCache. With a Room database, acquireStatement hands out one
 * lazily compiled shared statement guarded by an AtomicBoolean and compiles extra statements while
 * it is busy, and releaseStatement clears the guard. With factories, an unmodifiable map keyed by
 * primitive class feeds getPrimitive. The no-argument constructor sets up a serial executor and a
 * counter for executeAsync, and the single-argument constructor backs push, pop and resetStack.
 * Each method casts the fields to what its own constructor stored, so calling it on an instance
 * built another way ends in a ClassCastException.
 */
package statement.cache

import app.assurance.destination.BaseDestination
import app.util.SerialExecutor
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.android.gms.common.internal.Preconditions as StateChecks
import com.google.android.gms.tasks.CancellationToken as CancelSignal
import com.google.android.gms.tasks.CancellationTokenSource as CancelSignalSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource as TaskSource
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility as FipsStatus
import com.google.crypto.tink.proto.KeyData.KeyMaterialType as EncodingMode
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException as F_2
import com.google.crypto.tink.shaded.protobuf.MessageLite as a_2
import com.google.crypto.tink.shaded.protobuf.ByteString as h_2
import androidx.sqlite.db.SupportSQLiteStatement as SqlStatement
import errors.Failures
import keys.PrimitiveMaker
import text.StringUtils
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared base whose role depends on the constructor used: a reusable SQLite statement holder,
 * a registry of primitive factories, a stack of nodes or a runner for cancellable tasks.
 */
abstract class StatementCache {
    /**
     * Holds the stack list, the factory map, the counter or the Lazy shared statement, depending
     * on the constructor.
     */
    @JvmField
    val current: Any
    /**
     * Holds the stack top, the default primitive class or the busy flag of the shared statement.
     */
    @JvmField
    var database: Any?
    @JvmField
    val statementCache: Any?

    constructor(database: Any?) {
        // statementCache keeps the starting value so that resetStack can restore it as the stack
        // top.
        this.statementCache = database
        this.current = ArrayList<Any?>()
        this.database = database
    }

    open fun acquireStatement(): SqlStatement {
        val db =
            this.statementCache as OneAgentDatabase_Impl
        db.assertNotMainThread()
        val statement: SqlStatement
        // Hand out the shared statement when it is free, otherwise compile a fresh one.
        if (
        (this.database as AtomicBoolean).compareAndSet(
            false,
            true
        )
        ) {
            // compareAndSet from false to true lets only one caller hold the shared statement
            // until releaseStatement clears the flag, and the first access compiles it.
            statement = (this.current as Lazy<*>).value as SqlStatement
        } else {
            val sql = this.getSql()
            db.assertNotMainThread()
            // Same transaction guard as the lazy initializer, so a fresh statement is refused
            // under the same conditions as the shared one.
            if (!db.openHelper.writableDatabase.inTransaction() && db.i.get() != null) {
                throw IllegalStateException(
                    "Cannot access database on a different coroutine context inherited from a suspending transaction."
                )
            }

            // A statement compiled here is never the shared one, so releaseStatement leaves it
            // alone.
            statement = db.openHelper.writableDatabase.compileStatement(sql)
        }
        return statement
    }

    constructor(defaultFactoryClass: Class<*>?, vararg factories: PrimitiveMaker) {
        this.statementCache = defaultFactoryClass
        val factoryMap = HashMap<Class<*>?, PrimitiveMaker>()
        val count = factories.size

        for (i in 0 until count) {
            val factory = factories[i]
            // Each primitive class may appear once; a second factory for the same class throws
            // IllegalArgumentException before the map is published.
            if (factoryMap.containsKey(factory.primitiveClass)) {
                throw IllegalArgumentException(StringUtils.appendClass(factory.primitiveClass, StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")))
            }

            factoryMap.put(factory.primitiveClass, factory)
        }

        // The first factory's class becomes the default, or Void::class.java when no factories are
        // given.
        this.database = if (factories.isNotEmpty()) factories[0].primitiveClass else Void::class.java
        this.current = Collections.unmodifiableMap(factoryMap)
    }

    constructor() {
        // The counter starts at 0 and nothing in this class raises it, so executeAsync fails its
        // state check until something else does.
        this.statementCache = SerialExecutor(2)
        this.database = AtomicBoolean(false)
        this.current = AtomicInteger(0)
    }

    open fun executeAsync(
        executor: Executor?,
        callable: Callable<*>?,
        continuation: CancelSignal?
    ): Task<*> {
        // Preconditions.checkState throws IllegalStateException when the counter is not positive.
        // continuation must not be null, because the !! below throws on null.
        StateChecks.checkState(
            (current as AtomicInteger).get() > 0
        )
        // If cancellation was already requested, a canceled task is returned and the
        // callable is never scheduled.
        if (continuation!!.isCancellationRequested) {
            return Tasks.forCanceled<Any?>()
        } else {
            // The returned task gets its own token source, so it can be canceled apart from the
            // caller's token. Both tokens are handed to the scheduled objects.
            val localClient = CancelSignalSource()
            val taskCompletionSource = TaskSource<Any?>(localClient.token)
            val request = MetricsMapper(executor, continuation, localClient, taskCompletionSource)
            val destination = UpdateMetricsContinuation(
                this,
                continuation,
                localClient,
                callable,
                taskCompletionSource
            )
            (statementCache as SerialExecutor).execute(destination, request)
            // Callers get the task of the completion source that is completed by the scheduled
            // work.
            return taskCompletionSource.task
        }
    }

    abstract fun bindInts(first: Int, second: Int, third: Int)

    abstract fun bindObject(index: Int, value: Any?)

    abstract fun bindValue(index: Int, value: Any)

    abstract fun bindRange(first: Int, second: Int)

    /**
     * Returns ALGORITHM_NOT_FIPS unless a subclass overrides it.
     */
    open fun getAlgorithmFipsMode(): FipsStatus {
        return FipsStatus.ALGORITHM_NOT_FIPS
    }

    abstract fun getCursor(): BaseDestination

    abstract fun getSql(): String

    abstract fun getStatement(): EncodingMode

    abstract fun getTableName(): String

    open fun onRelease() {
    }

    abstract fun onReset()

    /**
     * Pushes the previous top onto the list and makes the argument the new top; for example, top A
     * with push(B) gives list [A] and top B, and pop restores A.
     */
    open fun push(string: Any?) {
        (this.current as ArrayList<Any?>).add(this.database)
        this.database = string
    }

    open fun resetStack() {
        (this.current as ArrayList<*>).clear()
        // Restores the top to the constructor value before the onReset hook runs.
        this.database = this.statementCache
        this.onReset()
    }

    open fun releaseStatement(statement: SqlStatement) {
        // Compares by identity; reading value here compiles the shared statement if no one has
        // acquired it yet.
        if (
            statement === (
                    this.current as Lazy<*>
                    ).value
        ) {
            (this.database as AtomicBoolean).set(false)
        }
    }

    constructor(database: OneAgentDatabase_Impl) {
        this.statementCache = database
        this.database = AtomicBoolean(false)
        // The shared statement is compiled on first use.
        this.current = lazy {
            // Compiling inside lazy means the abstract getSql runs on first use and not while the
            // constructor runs.
            val sql = getSql()
            val db = statementCache as OneAgentDatabase_Impl
            db.assertNotMainThread()
            if (!db.openHelper.writableDatabase.inTransaction() && db.i.get() != null) {
                throw IllegalStateException(
                    "Cannot access database on a different coroutine context inherited from a suspending transaction."
                )
            }
            db.openHelper.writableDatabase.compileStatement(sql)
        }
    }

    @Throws(GeneralSecurityException::class)
    abstract fun writeTo(parameter: a_2)

    @Throws(F_2::class)
    abstract fun parseFrom(parameter: h_2): a_2

    open fun pop() {
        val stack = this.current as ArrayList<Any?>
        // On an empty stack the top is left unchanged and the failure goes to Failures.raise.
        if (stack.isEmpty()) {
            Failures.raise("empty stack")
        } else {
            this.database = stack.removeAt(stack.size - 1)
        }
    }

    @Throws(GeneralSecurityException::class)
    open fun getPrimitive(key: a_2?, primitiveClass: Class<*>?): Any? {
        // The lookup needs the exact class used as a key, with no subclass matching; an unknown
        // class throws IllegalArgumentException naming it.
        val factory = (this.current as Map<*, *>)[primitiveClass] as PrimitiveMaker?
            ?: throw IllegalArgumentException("Requested primitive class " + primitiveClass!!.canonicalName + " not supported.")

        return factory.create(key)
    }

    /**
     * Returns whatever the constructor put in database, or the latest push.
     */
    open fun getCurrent(): Any? {
        return this.database
    }
}
