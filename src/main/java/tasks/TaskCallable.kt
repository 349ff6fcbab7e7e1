/*
 * Runs one of five jobs chosen by kind, casting target to the type that job needs. Kind 0 runs a
 * Runnable, kinds 1 to 3 resolve a stored value through ValueResolver.shared, and kind 4 runs a
 * transcode whose outcome is posted to the dispatcher's handler. Any other kind runs a DAO
 * statement inside a database transaction. Kinds 0 and 4 return null and the statement path
 * returns Unit.
 */
package tasks

import android.os.Handler
import android.util.Log
import audio.Stretcher
import callbacks.ProgressCallback
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import common.ValueResolver
import components.ContextHolder
import components.PendingValue
import dao.BinaryMessengerHolder
import dao.DaoStatement
import dispatch.TranscodeDispatcher
import engine.DispatchRunnable
import engine.TranscodeRunner
import helpers.CancellationChecks
import helpers.PendingCall
import jobs.PendingResult
import app.auth.ShutdownState
import app.auth.WorkerRunnable
import logging.LogConfig
import sink.OutputSink
import sources.SourceSet
import sources.StrategyPair
import statement.cache.StatementCache
import statement.cache.TrackValidator
import strategy.PrimaryStrategy
import strategy.SecondaryStrategy
import timing.TimeMapper
import java.util.concurrent.Callable

class TaskCallable : Callable<Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        // kind must match the type of target, because call casts target without checking and a
        // mismatch ends in a ClassCastException.
        this.kind = kind
        this.target = target
    }

    @Throws(CloneNotSupportedException::class, InterruptedException::class)
    override fun call(): Any? {
        val kind = this.kind
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        if (kind != 4) {
                            // Every kind other than 0 to 4, for example 5 or -1, reaches this
                            // statement path.
                            val holder = this.target as BinaryMessengerHolder
                            val cache: StatementCache = holder.statement as DaoStatement
                            val database = holder.database as OneAgentDatabase_Impl
                            // The statement is acquired before the transaction begins, and the
                            // outer finally releases it even if beginning the transaction or the
                            // update throws.
                            val statement = cache.acquireStatement()

                            try {
                                database.assertNotMainThread()
                                database.assertNotMainThread()
                                val connection = database.openHelper.writableDatabase
                                database.invalidationTracker.prepareConnection(connection)
                                // Uses beginTransactionNonExclusive when write-ahead logging is
                                // on, and beginTransaction otherwise.
                                if (connection.isWriteAheadLoggingEnabled) {
                                    connection.beginTransactionNonExclusive()
                                } else {
                                    connection.beginTransaction()
                                }

                                try {
                                    statement.executeUpdateDelete()
                                    // Success is marked only after executeUpdateDelete returns.
                                    // database.endTransaction() runs on both paths.
                                    database.openHelper.writableDatabase.setTransactionSuccessful()
                                } finally {
                                    database.endTransaction()
                                }
                            } finally {
                                cache.releaseStatement(statement)
                            }

                            // Returns Unit, not null, on this path.
                            return Unit
                        } else {
                            val options = this.target as ShutdownState
                            var runner: TranscodeRunner? = null
                            // The info logs need LogConfig.level of at most 1 and the error log at
                            // most 3, so level 2 logs only errors.
                            if (LogConfig.level <= 1) {
                                Log.i("TranscodeEngine", "transcode(): called...", null as Throwable?)
                            }

                            val dispatcher = TranscodeDispatcher(options)
                            // Every outcome is posted to this handler rather than run on the
                            // calling thread.
                            val handler = dispatcher.handler as Handler

                            try {
                                val sources = SourceSet(options)
                                val dataSink = options.slotD as OutputSink
                                val primaryStrategy = options.slotF as PrimaryStrategy
                                val secondaryStrategy = options.slotG as SecondaryStrategy
                                val strategies = StrategyPair(primaryStrategy, secondaryStrategy)
                                val validator = options.slotH as TrackValidator
                                val timeInterpolator = options.slotI as TimeMapper
                                val audioStretcher = options.slotJ as Stretcher
                                val audioResampler = options.slotK as ContextHolder
                                runner = TranscodeRunner(sources, dataSink, strategies, validator, audioStretcher, audioResampler, timeInterpolator)
                                // When validation fails, run is skipped and DispatchRunnable with
                                // code 1 is posted; a completed run posts code 0 instead.
                                if (!runner.validate()) {
                                    handler.post(DispatchRunnable(dispatcher, 1))
                                } else {
                                    runner.run(ProgressCallback(dispatcher, 7))
                                    handler.post(DispatchRunnable(dispatcher, 0))
                                }
                            } catch (error: Exception) {
                                // A canceled exception is logged and posted, and null is returned.
                                // Any other exception posts a WorkerRunnable and is rethrown, so
                                // the caller sees it too.
                                if (CancellationChecks.isCanceled(error)) {
                                    if (LogConfig.level <= 1) {
                                        Log.i("TranscodeEngine", "Transcode canceled.", error)
                                    }

                                    handler.post(DispatchRunnable(dispatcher))
                                } else {
                                    if (LogConfig.level <= 3) {
                                        Log.e("TranscodeEngine", "Unexpected error while transcoding.", error)
                                    }

                                    handler.post(WorkerRunnable(10, dispatcher, error, false))
                                    throw error
                                }
                            } finally {
                                // runner stays null if an exception happens before it is built,
                                // such as in SourceSet, so release is skipped.
                                runner?.release()
                            }

                            return null as Any?
                        }
                    } else {
                        val call = this.target as PendingCall
                        // Kinds 1 to 3 differ only in the type of target that carries the value.
                        return ValueResolver.shared.resolve(call.value)
                    }
                } else {
                    val result = this.target as PendingResult
                    return ValueResolver.shared.resolve(result.value)
                }
            } else {
                val pending = this.target as PendingValue
                return ValueResolver.shared.resolve(pending.value)
            }
        } else {
            val runnable = this.target as Runnable
            // Runs synchronously on the calling thread and returns null.
            runnable.run()
            return null as Any?
        }
    }
}
