/*
 * Runs one of many unrelated zero-argument actions, chosen by caseIndex, against a payload cast to
 * the type that the chosen case expects. A payload of the wrong type for the index fails with
 * ClassCastException at the cast. The instance keeps no state between calls beyond the two
 * constructor values, so any effect lands on the payload itself or on the object returned. Case 20
 * goes through awaitFrameClock. Case 21 runs another SwitchFunction0. Case 3 parses zip archives
 * to build a list of resource roots, and the default branch drains pending change sets under a
 * lock.
 */
package app.dispatch2

import H8.M_2

import M5.W0_2

import N5.N2_2

import X.s_2

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.c0_2

import c0.W_2

import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity
import com.dynatrace.agent.storage.db.OneAgentDatabase
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl

import ea.H_2

import f0.L_2

import g0.E_2
import g0.x_2

import g1.u_2

import j0.u0_2
import j0.w0_2

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URI
import java.util.Collections
import java.util.concurrent.CancellationException

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import logging.Logger2
import n0.N_2
import n0.e0_2
import n0.l0_2
import n0.s0_2

import o1.t_2

import x0.w_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okio.Path.Companion.toOkioPath
import okio.buffer

class SwitchFunction0(@JvmField val payload: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Takes the continuation from payload.x() while holding the lock payload.b, and throws if the
     * state has reached ShuttingDown or lower. The continuation is resumed with Unit only after
     * the lock is released.
     */
    private fun awaitFrameClock(): Any? {
        val recomposer = payload as s0_2
        // x() is called before the state check, so during shutdown its result is dropped and the
        // CancellationException carries payload.d as its cause.
        val continuation = synchronized(recomposer.b) {
            val awaiter = recomposer.x()
            if ((recomposer.q.value as l0_2) <= l0_2.ShuttingDown) {
                val cause = recomposer.d
                val e2 = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                e2.initCause(cause)
                throw e2
            }
            awaiter
        }
        // A null continuation means there is nothing to resume, and Unit is still returned.
        if (continuation != null) {
            continuation.g(Result.success(Unit))
        }
        return Unit
    }

    override fun invoke(): Any? {

        // Each branch returns its own value, and branches that only cause effects return Unit, so
        // callers must know which index they built.
        when (caseIndex) {
            0 -> {
                return N2_2.a((payload as Context))
            }
            1 -> {
                (payload as g8.e_2).c.invoke(false)
                return Unit
            }
            2 -> {
                return (payload as L_2).a.b()
            }
            3 -> {
                // Builds a list of roots by pairing a file system with a path. Plain directories
                // found through the class loader come first, followed by one zip-backed file
                // system for each jar that contains a manifest.
                val resourceFileSystem = payload as fa.f_2
                val loader = resourceFileSystem.b
                val systemFileSystem = resourceFileSystem.c
                val fileRoots = ArrayList<Pair<*, *>>()
                // Only URLs with the "file" protocol are kept for the empty resource name. Other
                // protocols are ignored here.
                for (url in Collections.list(loader.getResources(""))) {
                    if (url.protocol == "file") {
                        fileRoots.add(Pair(systemFileSystem, File(url.toURI()).toOkioPath()))
                    }
                }
                val jarRoots = ArrayList<Pair<*, *>>()
                // Each jar on the class path answers this lookup, which is how jars are found.
                for (url in Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
                    val line = url.toString()
                    if (line.startsWith("jar:file:")) {
                        val path = line.lastIndexOf("!")
                        if (path != -1) {
                            // The jar path is cut between index 4, which drops "jar:", and the
                            // last "!". For example, "jar:file:/a/b.jar!/META-INF/MANIFEST.MF"
                            // gives "file:/a/b.jar".
                            val zipPath = File(URI.create(line.substring(4, path))).toOkioPath()
                            val predicate = fa.e_2.d
                            val fileHandle = systemFileSystem.c(zipPath)
                            // A failure while reading any jar closes that jar's handle and is
                            // rethrown, which aborts the whole invoke, not just that jar.
                            val zipFileSystem = try {
                                // The end of central directory record takes at least 22 bytes.
                                var scanOffset = fileHandle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The backward scan covers at most 65536 offsets below size minus
                                // 22, and never goes below 0. For a 100-byte file it starts at 78
                                // and may reach 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                var commentByteCount = 0
                                lateinit var record: M_2
                                // Scan backwards for the end of central directory signature.
                                while (true) {
                                    val source = fileHandle.source(scanOffset).buffer()
                                    try {
                                        if (source.readIntLe() == 101010256) {
                                            // Masking with 0xffff reads each two-byte field as
                                            // unsigned, so a stored short of -1 becomes 65535.
                                            val diskNumber = source.readShortLe().toInt() and 0xffff
                                            val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                            val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            // The entry count for this disk must equal the total
                                            // entry count, and both disk numbers must be zero.
                                            // Anything else is rejected as spanned.
                                            if (entryCount != (source.readShortLe().toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.skip(4L)
                                            // The offset is masked to an unsigned 32-bit value so
                                            // that offsets above 2^31 stay positive.
                                            val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                            commentByteCount = source.readShortLe().toInt() and 0xffff
                                            record = M_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            // The comment bytes are consumed but not kept. Only
                                            // their length is stored in the record.
                                            source.readUtf8(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // When the four bytes at scanOffset do not match, the scan
                                    // moves one byte back and opens a new buffered source at that
                                    // offset.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // A zip64 locator may precede the end of central directory record.
                                val locatorOffset = scanOffset - 20
                                // The locator is expected 20 bytes before the record that was
                                // found. It is checked only when that offset is positive.
                                if (locatorOffset > 0L) {
                                    fileHandle.source(locatorOffset).buffer().use { locator ->
                                        if (locator.readIntLe() == 117853008) {
                                            val diskWithCentralDir = locator.readIntLe()
                                            val zip64RecordOffset = locator.readLongLe()
                                            val numDisks = locator.readIntLe()
                                            // The locator must report a single disk whose central
                                            // directory is on disk 0.
                                            if (numDisks != 1 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            fileHandle.source(zip64RecordOffset).buffer().use { zip64Record ->
                                                val signature = zip64Record.readIntLe()
                                                if (signature != 101075792) {
                                                    throw IOException("bad zip: expected "
                                                            + fa.k_2.b(101075792) + " but was "
                                                            + fa.k_2.b(signature))
                                                }
                                                // Skips 12 bytes that follow the signature and are
                                                // not used here.
                                                zip64Record.skip(12L)
                                                val diskNumber = zip64Record.readIntLe()
                                                val diskWithCentralDirStart = zip64Record.readIntLe()
                                                val entryCount = zip64Record.readLongLe()
                                                if (entryCount != zip64Record.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                // Skips 8 bytes before the 64-bit central directory
                                                // offset. The new record keeps the comment length
                                                // found earlier and replaces the 32-bit count and
                                                // offset.
                                                zip64Record.skip(8L)
                                                val centralDirectoryOffset = zip64Record.readLongLe()
                                                record = M_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<fa.g_2>()
                                // Reads record.a entries in sequence, starting at offset record.b
                                // of the same file.
                                fileHandle.source(record.b).buffer().use { centralDirectory ->
                                    for (index in 0L until record.a) {
                                        val entry = fa.k_2.c(centralDirectory)
                                        // Every entry's local header offset must lie before the
                                        // central directory offset, or the archive is rejected.
                                        if (entry.h >= record.b) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries are kept only when the fa.e_2.d predicate
                                        // returns true.
                                        if (predicate.invoke(entry) as Boolean) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                H_2(zipPath, systemFileSystem, fa.k_2.a(entries))
                            } catch (error: Throwable) {
                                // A failure to close is attached to the original error as
                                // suppressed, so the first error is the one that propagates.
                                try {
                                    fileHandle.close()
                                } catch (closeError: Throwable) {
                                    error.addSuppressed(closeError)
                                }
                                throw error
                            }
                            // A close failure after a successful read is ignored.
                            try {
                                fileHandle.close()
                            } catch (ignored: Throwable) {
                            }
                            // Every jar root uses the same fa.f_2.e path with its own zip file
                            // system.
                            jarRoots.add(Pair(zipFileSystem, fa.f_2.e))
                        }
                    }
                }
                // Directory roots come before jar roots, and each group keeps the class loader's
                // enumeration order.
                return fileRoots + jarRoots
            }
            4 -> {
                // Packs two values into one Float, with b() as the whole part and c() scaled by
                // 1/100000 as the fraction.
                val position = (payload as x_2).a
                val index = position.a.b()
                // For example, index 3 and c() = 50000 give 3 + 0.5 = 3.5.
                return position.a.c() / 100000.0f + index
            }
            5 -> {
                return E_2((payload as w0.i_2), emptyMap())
            }
            6 -> {
                // payload.e must be a View, and the manager is looked up through that view's
                // context.
                return ((payload as c0_2).e as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            7 -> {
                val adapter = payload as u_2
                // The decremented count is written before the check, so a count of 0 is stored as
                // -1 before the exception is thrown.
                adapter.b.value = adapter.a() - 1
                if (adapter.a() < 0) {
                    throw IllegalStateException("AdapterWithRefCount.decrementRefCount called too many times (refCount="
                            + adapter.a() + ")")
                }
                // Returns true only when this call brought the count to exactly zero. For example,
                // 1 becomes 0 and returns true, while 2 becomes 1 and returns false.
                return adapter.a() == 0
            }
            8 -> {
                // Passing false for fullEditor creates a connection without full editor support.
                return BaseInputConnection((payload as g1.H_2).a, false)
            }
            9 -> {
                return i8.a_2((payload as g8.c_2).f)
            }
            10 -> {
                return i8.a_2((payload as g8.k_2).c)
            }
            11 -> {
                val statement = payload as I7.e_2
                val sql = statement.d()
                val database: OneAgentDatabase = statement.b as OneAgentDatabase_Impl
                // Throws if called on the main thread, before the transaction check below.
                database.assertNotMainThread()
                // Throws when the connection is not in a transaction while database.i still holds a value.
                if (!database.openHelper.writableDatabase.inTransaction() && database.i.get() != null) {
                    throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                }
                // Each invoke compiles a new statement on the writable database from the SQL text
                // that d() returns.
                return database.openHelper.writableDatabase.compileStatement(sql)
            }
            12 -> {
                return (payload as w0_2).c()
            }
            13 -> {
                return u0_2(payload as W_2, 0.0f)
            }
            14 -> {
                // A SupervisorJob keeps one failing child from cancelling its siblings. Adding
                // payload.e last means any element with a matching key replaces the earlier one.
                val context = E9.p_2.a + SupervisorJob()
                return CoroutineScope(context + ((payload as R5.f_2).e as F2.x_2))
            }
            15 -> {
                return (payload as l1.o_2)
            }
            16 -> {
                val state = payload as m0.a_2
                // Flips the stored Boolean, so two calls restore the original value.
                state.Y.value = !(state.Y.value as Boolean)
                return Unit
            }
            17 -> {
                val factory = payload as m2.i_2
                val refHolder = m2.c_2()
                // The holder's reference starts out null before it is handed to the helper.
                refHolder.a = null
                val helper: SQLiteOpenHelper = m2.h_2(factory.d, factory.e, refHolder, factory.i)
                // Write-ahead logging follows factory.w. The helper is returned without being
                // opened.
                helper.setWriteAheadLoggingEnabled(factory.w)
                return helper
            }
            18 -> {
                val hostApplication = W0_2.f()
                if (hostApplication != null) {
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK. REORDER_TO_FRONT brings an existing instance
                    // forward, and NO_ANIMATION suppresses the transition.
                    val intent = Intent(hostApplication, AssuranceActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    hostApplication.startActivity(intent)
                } else {
                    Logger2.debug("Assurance", "AssuranceFloatingButton",
                        "Failed to launch Assurance activity on floating button tap. Host application is null")
                }
                return Unit
            }
            19 -> {
                // Groups the references in payload.a by key into a map. A key seen once maps to
                // the bare reference, and a key seen more than once maps to a list in input order.
                val references = payload as e0_2
                val map = s_2(references.a.size)
                val list = references.a
                for (i in 0 until list.size) {
                    val reference = list[i] as N_2
                    var value: Any? = reference
                    // References with an extra key object are grouped under a joined key.
                    val key: Any = if (reference.b != null) n0.M_2(reference.a, reference.b) else reference.a
                    // e(key) returns a slot index for a present key, or a negative value whose bit
                    // inverse is the slot to fill.
                    val index = map.e(key)
                    val inserting = index < 0
                    // For a new key there is no earlier value, so the reference is stored as it
                    // is.
                    val existing = if (inserting) null else map.c[index]
                    // Three references r1, r2, r3 with the same key give r1, then [r1, r2], then
                    // [r1, r2, r3].
                    if (existing != null) {
                        if (existing is MutableList<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val values = existing as MutableList<Any?>
                            values.add(value)
                            value = values
                        } else {
                            value = mutableListOf(existing, value)
                        }
                    }
                    // New keys write both the key and the value at index.inv(), while existing
                    // keys only replace the value.
                    if (inserting) {
                        val insertIndex = index.inv()
                        map.b[insertIndex] = key
                        map.c[insertIndex] = value
                    } else {
                        map.c[index] = value
                    }
                }
                // The filled map is wrapped and returned. An empty input list gives an empty map.
                return n0.W_2(map)
            }
            20 -> {
                return awaitFrameClock()
            }
            // Runs the nested function for its effect, discards its result and returns Unit.
            21 -> {
                (payload as SwitchFunction0).invoke()
                return Unit
            }
            22 -> {
                val popup = payload as t_2
                // True only when t_2.g(popup) and the popup content size are both non-null.
                return t_2.g(popup) != null && popup.getPopupContentSize_bOM6tXw() != null
            }
            23 -> {
                return q3.h_2(payload as q3.i_2)
            }
            24 -> {
                val holder = payload as w0.b_2
                val saver = holder.d
                // A null holder.v fails with IllegalArgumentException before the saver is invoked.
                val value = holder.v ?: throw IllegalArgumentException("Value should be initialized")
                @Suppress("UNCHECKED_CAST")
                return (saver.e as Function2<Any?, Any?, Any?>).invoke(holder, value)
            }
            25 -> {
                val version = payload as w2.l
                // Packs three ints as d·2^64 + e·2^32 + i. For example, d=1, e=2, i=3 gives
                // 18446744082299486211.
                return BigInteger.valueOf(version.d.toLong()).shiftLeft(32).or(BigInteger.valueOf(version.e.toLong()))
                    .shiftLeft(32).or(BigInteger.valueOf(version.i.toLong()))
            }

            else -> {
                // Drains pending change sets while holding the lock observer.f. The flag
                // observer.c keeps a re-entrant call from draining again inside an ongoing drain.
                val observer = payload as w_2
                // The drain is repeated as long as w_2.a(observer) returns true after a pass.
                do {
                    synchronized(observer.f) {
                        // If another drain is already marked as running, this pass does nothing
                        // and only the loop condition is checked.
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                // Only the first i entries of f.d are visited, and a count of zero
                                // skips the work.
                                val changeCount = scopeMaps.i
                                if (changeCount > 0) {
                                    val listeners = scopeMaps.d
                                    var index = 0
                                    do {
                                        val scopeMap = listeners[index] as x0.v_2
                                        val set = scopeMap.g
                                        val elements = set.b
                                        val metadata = set.a
                                        // The metadata holds one Long per group of 8 slots.
                                        // lastIndex is size - 2, and a metadata array of fewer
                                        // than 2 Longs visits no group.
                                        val lastIndex = metadata.size - 2
                                        if (lastIndex >= 0) {
                                            var group = 0
                                            while (true) {
                                                var slots = metadata[group]
                                                // Skip groups without any full slot.
                                                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                    // This yields 8 for every group before lastIndex and
                                                    // 7 for the group at lastIndex, after which the scan
                                                    // stops.
                                                    val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                    for (slot in 0 until slotCount) {
                                                        // A low byte below 128 marks a full slot, whose
                                                        // element sits at group·8 + slot. For example, group
                                                        // 2, slot 3 is element 19.
                                                        if ((slots and 0xffL) < 128L) {
                                                            val stateObject = elements[(group shl 3) + slot]
                                                            scopeMap.a.invoke(stateObject)
                                                        }
                                                        slots = slots shr 8
                                                    }
                                                    // A group with fewer than 8 slots is the last one,
                                                    // so the scan ends there.
                                                    if (slotCount != 8) {
                                                        break
                                                    }
                                                }
                                                if (group == lastIndex) {
                                                    break
                                                }
                                                group++
                                            }
                                        }
                                        // Each set has e() called after its elements are passed to
                                        // scopeMap.a, even when the set had no full slot.
                                        set.e()
                                    } while (++index < changeCount)
                                }
                            } finally {
                                // The flag is cleared even when a callback throws, so later calls
                                // can still drain.
                                observer.c = false
                            }
                        }
                    }
                } while (w_2.a(observer))
                return Unit
            }
        }
    }
}
