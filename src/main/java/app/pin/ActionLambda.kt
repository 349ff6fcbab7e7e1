/*
 * Packs many unrelated zero-argument callbacks into one function class. The kind value, fixed at
 * construction, picks a branch in invoke, and that branch casts receiver and argument to the types
 * it expects, so a mismatched pair fails with ClassCastException only when invoked. The branches
 * cover dismissing the PIN screen and finishing its activity, opening preference storage, picking
 * a quick-connect action, running a draw block, sending accessibility scroll events, placing a
 * selection handle and walking packed slot tables. Most branches return Unit and the rest return
 * the value they compute. The secondary constructor is the only one that sets kind itself, to 9.
 */
package app.pin

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.util.packFloats
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import quickconnect.QuickConnectAction
import quickconnect.QuickConnectCancelAction
import quickconnect.QuickConnectIdleState
import quickconnect.QuickConnectStartAction
import quickconnect.QuickConnectState

class ActionLambda(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Builds a kind-9 instance, so invoke passes backStackEntry to owner.d; the Boolean is not
     * stored.
     */
    constructor(owner: c2.l, backStackEntry: c2.i_2, ignored: Boolean) : this(
        kind = 9,
        receiver = owner,
        argument = backStackEntry
    )

    /**
     * Any kind outside 0 to 17 falls through to the last branch, which casts receiver to z2.b_2.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val pinViewModel = receiver as PinViewModel
                // The view model handles DismissAction first, which disconnects the session when a
                // session handler is registered, and only then is the activity finished.
                pinViewModel.handleAction(DismissAction)
                val activity = argument as Activity
                activity.finish()
                return Unit
            }

            1 -> {
                val context = receiver as Context
                val name = argument as String
                // argument is the preferences file name, and MODE_PRIVATE limits access to the
                // calling app.
                return context.getSharedPreferences(name, Context.MODE_PRIVATE)
            }

            2 -> {
                val context = receiver as Context
                val keyName = (argument as P1.b_2).a
                // The file name is the a field plus the .preferences_pb suffix, so a value of
                // settings becomes settings.preferences_pb.
                return M5.E5_2.a(context, "$keyName.preferences_pb")
            }

            3 -> {
                // Toggles between two actions: an idle state yields QuickConnectStartAction and
                // any other state yields QuickConnectCancelAction, and the chosen action goes to
                // the argument callback.
                val metricsHandler =
                    if ((receiver as QuickConnectState) is QuickConnectIdleState) QuickConnectStartAction else QuickConnectCancelAction
                (argument as (QuickConnectAction) -> Unit).invoke(metricsHandler)
                return Unit
            }

            4 -> {
                val drawRegistry = receiver as B0.d_2
                val drawingOperations = argument as T0.e_2

                // d.e is cleared before the callback runs, so a result left from an earlier call
                // cannot pass the check below; if the callback leaves d.e null, invoke throws
                // IllegalStateException.
                drawRegistry.d.d = drawingOperations
                drawRegistry.d.e = null
                drawRegistry.e.invoke(drawRegistry.d)
                return if (drawRegistry.d.e == null) {
                    throw IllegalStateException("DrawResult not defined, did you forget to call onDraw?")
                } else {
                    Unit
                }
            }

            5 -> {
                (receiver as T0.b0_2).r0(argument as E0.p_2)
                return Unit
            }

            6 -> {
                val computeDelta = receiver as U0.y0_2
                var horizontal = 0f
                var vertical = 0f

                val accessibilityScrollState = computeDelta.w
                val accessibilityScrollState2 = computeDelta.W

                // Each delta is the current a() minus the value stored at the previous call. On
                // the first call i is null, so the delta stays 0 and only the baseline is recorded
                // below. Example: i = 100 and a() = 140 give horizontal 40.
                if (!(accessibilityScrollState == null || computeDelta.i == null)) {
                    horizontal = (accessibilityScrollState.a as () -> Float).invoke() - computeDelta.i!!
                }

                if (!(accessibilityScrollState2 == null || computeDelta.v == null)) {
                    vertical = (accessibilityScrollState2.a as () -> Float).invoke() - computeDelta.v!!
                }

                // Events are sent only when something moved: first a subtree content-change event
                // for the node, then a scroll event carrying positions from a and maxima from b,
                // truncated to Int.
                if (!(horizontal == 0f && vertical == 0f)) {
                    val node = computeDelta.d
                    val currentSemanticsNodeSnapshot = argument as U0.C_2
                    val accessibilityId =
                        currentSemanticsNodeSnapshot.s(
                            node
                        )
                    U0.C_2.v(
                        currentSemanticsNodeSnapshot,
                        accessibilityId,
                        AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                        AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE,
                        8
                    )
                    val currentSemanticsMap =
                        currentSemanticsNodeSnapshot.h(accessibilityId, AccessibilityEvent.TYPE_VIEW_SCROLLED)
                    if (accessibilityScrollState != null) {
                        currentSemanticsMap.setScrollX((accessibilityScrollState.a as () -> Float).invoke().toInt())
                        currentSemanticsMap.setMaxScrollX((accessibilityScrollState.b as () -> Float).invoke().toInt())
                    }
                    if (accessibilityScrollState2 != null) {
                        currentSemanticsMap.setScrollY((accessibilityScrollState2.a as () -> Float).invoke().toInt())
                        currentSemanticsMap.setMaxScrollY((accessibilityScrollState2.b as () -> Float).invoke().toInt())
                    }
                    val currentSemanticsMap4 = currentSemanticsMap
                    // The deltas are handed to U0.v_2.a only on API 28 and above.
                    if (Build.VERSION.SDK_INT >= 28) {
                        U0.v_2.a(
                            currentSemanticsMap4,
                            horizontal.toInt(),
                            vertical.toInt()
                        )
                    }
                    currentSemanticsNodeSnapshot.t(currentSemanticsMap4)
                }
                // This runs whether or not an event was sent, so the next call measures movement
                // from the current position.
                if (accessibilityScrollState != null) {
                    computeDelta.i = (accessibilityScrollState.a as () -> Float).invoke()
                }
                if (accessibilityScrollState2 != null) {
                    computeDelta.v = (accessibilityScrollState2.a as () -> Float).invoke()
                }
                return Unit
            }

            7 -> {
                val state = receiver as n0.X_2

                var isConnected = 1
                // The result is true when state holds true; the argument function is called only
                // when state is false.
                if (!(state.value as Boolean) && !(argument as () -> Boolean).invoke()) {
                    isConnected = 0
                }
                return isConnected != 0
            }

            8 -> {
                val owner = receiver as C0.o_2
                owner.a(C0.h_2.w)
                val deviceCallback = argument as n0.X_2
                return deviceCallback.value as Boolean
            }

            9 -> {
                val msg = argument as c2.i_2
                val owner = receiver as c2.l
                owner.d(msg)
                return Unit
            }

            10 -> {
                val Companion = receiver as d2.i_2
                val msg = argument as c2.i_2
                Companion.b().c(msg, false)
                return Unit
            }

            11 -> {
                val x = receiver as g0.x_2
                var index = 0f
                var top = 1f

                // If x.a.c() is true, the result is the argument's a.e() + 1. Otherwise it is
                // x.a.a.b() + x.a.a.c() / 100000, so b() = 2 and c() = 250000 give 4.5.
                if (x.a.c()) {
                    index = (argument as f0.u_2).a.e()
                } else {
                    top = x.a.a.b()
                    index = x.a.a.c() / 100000f
                }
                return index + top
            }

            12 -> {
                // Returns the receiver when it is non-null. Otherwise it builds a value from the
                // argument's c(), and returns null when that is null too.
                val offsetResolver = receiver as D0.d_2?

                return offsetResolver ?: (argument as h0.h_2).c()?.let {
                    M5.I0_2.a(D0.c_2.c, a.a_2.b(it.G()))
                }
            }

            13 -> {
                val mutationQueue = argument as n0.X_2
                val orientation = (mutationQueue.value as m1.i_2).a
                val pagerScrollState = receiver as k0.z_2
                // Position for the active selection handle, unspecified when it cannot be placed
                val offset = run {
                    // Each early return yields D0.c_2.e: when h().a.d has no entries, when there
                    // is no active handle, or when any needed layout, text or offset is null.
                    if (pagerScrollState.h().a.d.isEmpty()) return@run D0.c_2.e
                    val handle = pagerScrollState.n.value as j0.z_2?
                    val branch = if (handle == null) -1 else k0.C_2.`$SwitchMap$j0$z_2`[handle.ordinal]
                    if (branch == -1) return@run D0.c_2.e
                    // Switch-map branches 1 and 2 take the upper 32 bits of h().b and branch 3
                    // takes the lower 32 bits; for b = 0x0000000500000009 that is 5 or 9.
                    val selectionEdge = when (branch) {
                        1, 2 -> pagerScrollState.h().b shr 32
                        3 -> pagerScrollState.h().b and 0xffffffffL
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val pageIndex = pagerScrollState.b.b(selectionEdge.toInt())
                    val layout = pagerScrollState.d?.c() ?: return@run D0.c_2.e
                    val pageSpec = layout.a
                    val owner = pagerScrollState.d ?: return@run D0.c_2.e
                    val text = owner.a.a_3 ?: return@run D0.c_2.e
                    // Clamps pageIndex to the last character index, so 12 with a length of 10
                    // becomes 9.
                    val safePage = pageIndex.coerceIn(0..text.d.length - 1)
                    val packedOffset = pageSpec.b(safePage).a()
                    val state = pagerScrollState.d ?: return@run D0.c_2.e
                    val newPage = state.g ?: return@run D0.c_2.e
                    val localOffset = state.c()?.b ?: return@run D0.c_2.e
                    val resolvedOffset =
                        pagerScrollState.o.value as D0.c_2? ?: return@run D0.c_2.e
                    val globalOffset = D0.c_2.c(localOffset.q(newPage, resolvedOffset.a))
                    val q = pageSpec.f(safePage)
                    val adjusted = pageSpec.j(q)
                    val adjustedEnd = pageSpec.e(q, true)
                    // reverse is true when the upper half of h().b exceeds the lower half, for
                    // example upper 9 and lower 5.
                    val reverse = (pagerScrollState.h().b shr 32).toInt() >
                        (pagerScrollState.h().b and 0xffffffffL).toInt()
                    val edgeStart = N5.r4_2.a(pageSpec, adjusted, true, reverse)
                    val edgeEnd = N5.r4_2.a(pageSpec, adjustedEnd, false, reverse)
                    val clampedOffset = globalOffset.coerceIn(
                        min(edgeStart, edgeEnd),
                        max(edgeStart, edgeEnd)
                    )
                    // An offset moved by the clamp more than half of the upper 32 bits of
                    // orientation is dropped. With 40 the limit is 20 (integer division), so a
                    // global offset of 130 clamped to 100 gives D0.c_2.e, while 115 clamped to 100
                    // is kept.
                    if (abs(globalOffset - clampedOffset) > (orientation shr 32).toInt() / 2) {
                        D0.c_2.e
                    } else {
                        newPage.q(localOffset, packFloats(clampedOffset, D0.c_2.d(packedOffset)))
                    }
                }
                return D0.c_2(offset)
            }

            14 -> {
                val source = receiver as k8.d_2
                // True when n(argument), read as a Long, exceeds source.h.c() by more than 100.
                // With c() = 1000, a value of 1101 gives true and 1100 gives false.
                return ((source.h.e as d8.i_2).n(argument as c8.d_2) as Number).toLong() > source.h.c() + 100L
            }

            15 -> {
                m3.a_2.a(receiver as m3.a_2, argument as Activity)
                return Unit
            }

            16 -> {
                val packedArr = (receiver as X.w_2).b
                val controlBytes = receiver.a
                // Visits every occupied slot of the packed control words
                val lastGroup = controlBytes.size - 2
                // With fewer than two control words, lastGroup is negative and no slot is visited.
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = controlBytes[group]
                        // Words where this masked test equals the constant are skipped without
                        // examining their bytes.
                        if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
                            // Every group before lastGroup gets 8 slots and lastGroup itself gets
                            // 7. For group 1 with lastGroup 1, (0).inv() ushr 31 = 1, and the loop
                            // then ends at the break below.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            var slot = 0
                            while (slot < slotCount) {
                                // A low byte below 128 marks an occupied slot, whose entry is
                                // packedArr[group * 8 + slot]; for example, group 1 slot 2 reads
                                // index 10. Shifting right by 8 moves to the next slot's byte.
                                if (word and 255L < 128L) {
                                    (argument as n0.u_2).A(packedArr[(group shl 3) + slot])
                                }
                                word = word shr 8
                                slot++
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) break
                        group++
                    }
                }
                return Unit
            }

            17 -> {
                val state = argument as n0.X_2
                // The state is read at invoke time, not when the lambda was built.
                val value = state.value
                val accept = receiver as (Any?) -> Unit
                accept.invoke(value)
                return Unit
            }

            else -> {
                val source = receiver as z2.b_2
                val processor = source.e as A2.a_2
                val changes = argument as D8.i_2
                processor.b(changes)
                return Unit
            }
        }
    }
}
