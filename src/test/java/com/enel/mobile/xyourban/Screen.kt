package com.enel.mobile.xyourban

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What an activity's composed screen shows, read from its semantics nodes, and taps on it, as a user would. */
object Screen {
    /** The texts shown, in the screen's order. */
    fun texts(activity: Activity): List<String> =
        nodes(activity, merged = false).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the clickable node that shows [label] or is tagged [label]; false when there is none. */
    fun tap(activity: Activity, label: String): Boolean {
        val node = nodes(activity, merged = true).firstOrNull { node ->
            SemanticsActions.OnClick in node.config && (node.config.getOrNull(SemanticsProperties.TestTag) == label ||
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label })
        } ?: return false
        node.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    private fun nodes(activity: Activity, merged: Boolean): List<SemanticsNode> {
        // A frame or two, for the recomposition of what changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val roots = ArrayList<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(activity.window.decorView)
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flatten)
        return roots.onEach { it.measureAndLayoutForTest() }.flatMap { flatten(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }
    }
}
