/*
 * Bundles many unrelated deferred actions into one zero-argument function. Each instance pairs a
 * target object with an integer kind, and invoke casts the target to the type that kind expects
 * and runs that one branch. Side-effect kinds return Unit, while the rest return a value such as a
 * list, a boolean or a newly built helper. A target of the wrong type for its kind fails at its
 * cast with ClassCastException.
 */
package app.actions

import android.app.Activity
import android.opengl.GLES20
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.lifecycle.P_2
import androidx.lifecycle.T_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.e0_2

import async.Completable
import async.ValueSource

import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity

import commands.Command

import connection.Connection

import controls.ToggleState
import controls.TrackedCallback

import events.Trigger

import geometry.Delta

import glconst.GlTextureParams

import glutil.GlErrors

import graphics.ColorConversions
import graphics.DrawAction

import java.io.File
import java.security.cert.X509Certificate
import java.util.HashSet
import java.util.NoSuchElementException

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

import layoutstate.LayoutStateHolder

import locals.LocalKey
import locals.LocalUpdateTracker

import navigation.NavigatorRegistry
import navigation.RuleEditorModel

import paragraph.Paragraph

import paths.PathConversions

import platform.CachedValueHolder
import platform.HostView

import prefs.FileProducer

import scroll.ScrollRequest
import scroll.ScrollingState

import segment.LocaleTextSegmenter

import storage.FileRegistry

import tasks.Cancellable

import textlayout.LayoutHelper
import textlayout.TextLayoutHolder

import texture.Texture

import theme.Palette

import transition.TransitionSupport
import transition.VisibilityTransition

import ui.node.LayoutNode
import ui.node.NodeCoordinator
import ui.node.TrackedNode

import values.ValueFactory
import values.ValueHolder

import visibility.VisibilityState

/** Deferred action whose behaviour is selected by [kind]; [target] is the object it acts on. */
class TaskLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), kotlin.jvm.functions.Function0<Any?> {

    /**
     * Wraps any zero-argument function as kind 14; the cast to Lambda fails with
     * ClassCastException for a function that is not a Lambda subclass.
     */
    constructor(function: kotlin.jvm.functions.Function0<*>) : this(function as Lambda<*>, 14)

    override fun invoke(): Any? {
        // Kinds that only cause side effects leave this as Unit, which is then what invoke returns
        // for them.
        var result: Any? = Unit
        when (kind) {
            0 -> (target as FocusNode).invalidate()
            // A null target is skipped by the safe call; otherwise it is cancelled with a null
            // cause.
            1 -> (target as Cancellable?)?.cancel(null)
            2 -> {
                val block = target as TrackedCallback
                // The flag is set before the callback runs, so it stays true even if the callback
                // throws.
                block.invoked = true
                (block.callback as kotlin.jvm.functions.Function0<*>).invoke()
            }
            3 -> {
                val block = target as ToggleState
                block.flag.value = true
            }
            4 -> {
                // The status bar and the navigation bar get the same palette colour, converted
                // once per bar to an ARGB int.
                val activity: Activity = target as AssuranceActivity
                val color = Palette.systemBarColor
                activity.window.statusBarColor = ColorConversions.toArgb(color)
                activity.window.navigationBarColor = ColorConversions.toArgb(color)
            }
            5 -> {
                val block = target as File
                // The removal holds FileRegistry.lock, so it does not interleave with other code
                // that takes the same lock around activePaths. Entries are keyed by absolute path.
                synchronized(FileRegistry.lock) {
                    FileRegistry.activePaths.remove(block.absolutePath)
                }
            }
            6 -> (target as Completable).complete()
            7 -> {
                val block = target as ValueHolder
                result = block.value
            }
            8 -> {
                val block = target
                result = (block as ValueFactory).create()
            }
            9 -> {
                val block = target as FileProducer
                val file = block.invoke() as File
                // check throws IllegalStateException on a mismatch. The extension is the text
                // after the last dot, so settings.preferences_pb passes and settings.pb fails.
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                val absolute = file.absoluteFile
                result = PathConversions.fromFile(absolute)
            }
            10 -> (target as DrawAction).invoke(Trigger)
            11 -> {
                val block = target as LayoutStateHolder
                val nodeState = block.state()
                nodeState.slots.values.forEach { it.stale = true }
                val root = nodeState.root
                // Every slot is marked stale first. The root is asked to remeasure only when no
                // measure is already pending, which avoids a second request for the same pass.
                if (!root.layoutState.measurePending) {
                    root.requestRemeasure(false)
                }
            }
            12 -> (target as Command).invoke()
            // The cast checks only that the target is a List; element types are not checked.
            13 -> result = target as List<*>
            // Runs the wrapped function and expects a List back. An SSLPeerUnverifiedException
            // from it yields an empty list, while any other exception propagates.
            14 -> try {
                result = ((target as Lambda<*>) as kotlin.jvm.functions.Function0<*>).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                result = emptyList<Any?>()
            }
            15 -> {
                val delegate = target as LocalUpdateTracker
                delegate.updateScheduled = false
                // Consumers are gathered into a set, so a node reached through several keys, or
                // through both the inserted and removed lists, is refreshed only once.
                val nodes = HashSet<TrackedNode>()
                val newSet = delegate.insertedNodes
                val size = newSet.size
                // The size check guards the do-while, whose body would otherwise run once on an
                // empty vector and read index 0.
                if (size > 0) {
                    val elements = newSet.content
                    var i = 0
                    do {
                        val layoutNode = elements[i] as LayoutNode
                        // insertedKeys is read at the same index as insertedNodes, so the two
                        // vectors must stay parallel, with the keys vector at least as long.
                        val pulse = delegate.insertedKeys.content[i] as LocalKey
                        val semanticsModifier = layoutNode.nodeChain.head
                        // Only attached nodes are searched for consumers; detached ones are simply
                        // dropped when the vectors are cleared below.
                        if (semanticsModifier.isAttached) {
                            LocalUpdateTracker.collectConsumers(semanticsModifier, pulse, nodes)
                        }
                        i++
                    } while (i < size)
                }
                newSet.clear()
                delegate.insertedKeys.clear()
                val oldSet = delegate.removedNodes
                val oldSize = oldSet.size
                if (oldSize > 0) {
                    val elements = oldSet.content
                    var i = 0
                    do {
                        val key = elements[i] as TrackedNode
                        val id = delegate.removedKeys.content[i] as LocalKey
                        if (key.isAttached) {
                            LocalUpdateTracker.collectConsumers(key, id, nodes)
                        }
                        i++
                    } while (i < oldSize)
                }
                oldSet.clear()
                delegate.removedKeys.clear()
                val iterator = nodes.iterator()
                while (iterator.hasNext()) {
                    iterator.next().refresh()
                }
            }
            16 -> (target as LayoutNode).layoutState.passDelegate.invalidated = true
            17 -> (target as NodeCoordinator).outerCoordinator?.invalidateLayer()
            18 -> {
                val delegate = target as HostView
                val motionEvent = delegate.lastMotionEvent
                if (motionEvent != null) {
                    val mode = motionEvent.actionMasked
                    // Only hover-move and hover-enter events are re-posted.
                    if (mode == MotionEvent.ACTION_HOVER_MOVE || mode == MotionEvent.ACTION_HOVER_ENTER) {
                        delegate.lastEventTime = SystemClock.uptimeMillis()
                        delegate.post(delegate.resendRunnable)
                    }
                }
            }
            19 -> (target as CachedValueHolder).cached = null
            20 -> {
                val block = target as Connection
                // The !! throws NullPointerException when the connection has no handshake, and
                // each certificate that is not an X509Certificate fails its cast.
                val chainArr = block.handshake!!.peerCertificates()
                result = chainArr.map { it as X509Certificate }
            }
            21 -> {
                val block = target as VisibilityTransition
                // True while either the current or the target state is Visible. For example, a
                // transition whose current state is still Visible gives true even if its target is
                // not.
                result = block.currentState() == VisibilityState.Visible ||
                    block.targetState.value == VisibilityState.Visible
            }
            22 -> {
                val block = target as Texture
                val textureTarget = block.target
                GLES20.glTexParameterf(textureTarget, GlTextureParams.minFilter, GlTextureParams.minFilterValue)
                GLES20.glTexParameterf(textureTarget, GlTextureParams.magFilter, GlTextureParams.magFilterValue)
                GLES20.glTexParameteri(textureTarget, GlTextureParams.wrapS, GlTextureParams.wrapMode)
                GLES20.glTexParameteri(textureTarget, GlTextureParams.wrapT, GlTextureParams.wrapMode)
                // All four parameter calls are checked for GL errors once, at the end.
                GlErrors.check("glTexParameter")
            }
            23 -> result = TransitionSupport.wrap((target as ValueSource).read())
            24 -> {
                val paragraph = target as Paragraph
                result = LocaleTextSegmenter(paragraph.paragraphIntrinsics.textPaint.textLocale, paragraph.textLayout.text())
            }
            25 -> {
                val block = target as e0_2
                result = ViewModelProvider.create(block, P_2(0)).get("androidx.lifecycle.internal.SavedStateHandlesVM", T_2::class)
            }
            26 -> {
                var currentParent: ViewParent? = (target as View).parent
                var resultBool = false
                // Walks up only through consecutive ViewGroup ancestors.
                while (currentParent != null && currentParent is ViewGroup) {
                    val groupParent = currentParent
                    // The first ViewGroup ancestor that delays pressed state ends the walk with
                    // true; reaching a non-ViewGroup parent or the top ends it with false.
                    if (groupParent.shouldDelayChildPressedState()) {
                        resultBool = true
                        break
                    }
                    currentParent = groupParent.parent
                }
                result = resultBool
            }
            27 -> {
                val committed = target as TextLayoutHolder
                result = LayoutHelper(committed.layout)
            }
            28 -> {
                val state = target as ScrollingState
                val queue = state.requests
                // Requests are examined from the end of the vector. Each one whose bounds are null
                // or already need a zero delta is removed, and its continuation is resumed.
                while (queue.pending.isNotEmpty()) {
                    val pending = queue.pending
                    if (pending.isEmpty()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val targetRect = (pending.content[pending.size - 1] as ScrollRequest).currentBounds.invoke()
                    // The first request that still needs a non-zero scroll stops the loop, leaving
                    // it and every request before it pending.
                    if (targetRect != null && state.computeDelta(targetRect, state.viewportSize) != Delta.Zero) {
                        break
                    }
                    (pending.removeAt(pending.size - 1) as ScrollRequest).continuation.resume(Unit)
                }
                // Focus tracking ends only once the focused bounds need a zero delta; null bounds
                // leave tracking on.
                if (state.trackingFocus) {
                    val targetRect = state.focusedBounds()
                    if (targetRect != null) {
                        val bounds = state.computeDelta(targetRect, state.viewportSize)
                        if (bounds == Delta.Zero) {
                            state.trackingFocus = false
                        }
                    }
                }
                // The animation target is recomputed only after the request queue and the
                // focus-tracking flag have been updated.
                state.scrollAnimation.value = ScrollingState.computeTarget(state)
            }
            else -> {
                // Any other kind, including negative ones, only checks that the target is a
                // RuleEditorModel and returns a new NavigatorRegistry.
                target as RuleEditorModel
                result = NavigatorRegistry()
            }
        }
        return result
    }
}
