/*
 * Draws a transparent, screen-sized box holding a draggable floating button, and logs and queues
 * on-demand fatal Crashlytics events. In FloatingButtonArea one remembered state holds the drag
 * offset. It starts at the given offset or at a computed top-right position, each drag step moves
 * and clamps it, the offset modifier reads it, and the end of a drag passes its final value to the
 * handler. logFatalEvents reads the recorded and dropped counters, logs each one when debug
 * logging is on, and then submits the error to the common worker.
 */
package app.crash

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.gesture.DragFinishedHandler
import app.reporting.CrashReporter
import app.scanner.bridge.DispatchRunnable
import app.settings.ToolbarMenu
import io.flutter.plugins.firebase.crashlytics.FlutterError
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * Floating button overlay and Crashlytics on-demand fatal event reporting.
 */
object CrashlyticsBridge {
    @JvmField
    var appContext: Context? = null

    @JvmField
    var loggingEnabled: Boolean? = null

    /**
     * Screen-sized area holding a draggable floating button that shows [graphic].
     * [onUse] is the start offset; when unspecified the button starts at the top right.
     */
    @Composable
    @JvmStatic
    fun FloatingButtonArea(
        settings: ToolbarMenu,
        graphic: MutableState<ImageBitmap>,
        onUse: Offset,
        onClick: () -> Unit,
        onDragFinished: DragFinishedHandler
    ) {
        val configuration: Configuration = LocalConfiguration.current
        val context: Density = LocalDensity.current
        val screenHeight: MutableState<Dp> = mutableStateOf(configuration.screenHeightDp.dp)
        val screenWidth: MutableState<Dp> = mutableStateOf(configuration.screenWidthDp.dp)
        val buttonSize: Dp = remember { 80.dp }
        val maxHeight: Dp = remember { 80.dp }
        val cornerRadius: Dp = remember { 4.dp }
        // This is remembered once, so the default start x uses the width from the first
        // composition. For example, a 360dp wide screen at density 2 gives 720px, and with 80dp
        // (160px) and 4dp (8px) the start x is 720 - 160 - 8 = 552px at y 0.
        val widthPx: Float = with(context) { remember { screenWidth.value.toPx() } }
        val maxHeightPx: Float = with(context) { remember { maxHeight.toPx() } }
        val cornerRadiusPx: Float = with(context) { remember { cornerRadius.toPx() } }
        val offsetPx: Offset = remember {
            if (onUse == Offset.Unspecified) Offset(widthPx - maxHeightPx - cornerRadiusPx, 0.0f) else onUse
        }
        // Remembering the offset keeps the dragged position across recomposition, so a later
        // change to onUse does not move the button.
        val offset: MutableState<Offset> = remember { mutableStateOf(offsetPx) }

        Box(
            modifier = Modifier
                .height(screenHeight.value)
                .width(screenWidth.value)
                .background(Color.Transparent, RectangleShape)
                .testTag("floatingButtonArea")
        ) {
            // The button is buttonSize tall and maxHeight wide, both 80dp, inset by cornerRadius
            // padding.
            FloatingActionButton(
                onClick = { onClick() },
                modifier = Modifier
                    .height(buttonSize)
                    .width(maxHeight)
                    .padding(cornerRadius)
                    .wrapContentSize()
                    .offset { IntOffset(offset.value.x.roundToInt(), offset.value.y.roundToInt()) }
                    .pointerInput(Unit) {
                        // Each drag step consumes the pointer change so parent layouts do not
                        // handle it too, and onDragEnd hands the last clamped offset to
                        // onDragFinished.
                        detectDragGestures(
                            onDragEnd = { onDragFinished.invoke(offset.value) }
                        ) { change, dragAmount ->
                            change.consume()
                            // Keep the button inside the screen area.
                            val maxX = (screenWidth.value.toPx() - maxHeight.toPx()).coerceAtLeast(0.0f)
                            // Clamping at zero keeps the range for coerceIn valid when the screen
                            // is smaller than the button, because coerceIn throws if its maximum
                            // is below its minimum. With a 720px width and a 160px button, maxX is
                            // 560, so a drag to x 600 stops at 560 and a drag to -20 stops at 0.
                            val maxY = (screenHeight.value.toPx() - buttonSize.toPx()).coerceAtLeast(0.0f)
                            val moved = offset.value + dragAmount
                            offset.value = Offset(moved.x.coerceIn(0.0f, maxX), moved.y.coerceIn(0.0f, maxY))
                        }
                    }
                    .testTag("floatingButton"),
                shape = RoundedCornerShape(10.dp),
                backgroundColor = Color.Transparent,
                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
            ) {
                // Reading graphic.value here makes the image recompose when the caller replaces
                // the bitmap.
                Image(bitmap = graphic.value, contentDescription = null)
            }
        }
    }

    /**
     * Logs the on-demand fatal event counters and queues [error] on the reporter's common worker.
     */
    @JvmStatic
    fun logFatalEvents(error: FlutterError) {
        val core = CrashReporter.getInstance().core
        val counter = core.onDemandCounter
        // The counters are cast to AtomicInteger, so any other runtime type throws
        // ClassCastException before anything is logged or submitted.
        val recorded = "Recorded on-demand fatal events: " + (counter.recordedEvents as AtomicInteger).get()
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", recorded, null)
        }
        val dropped = "Dropped on-demand fatal events: " + (counter.droppedEvents as AtomicInteger).get()
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", dropped, null)
        }
        // Both counts are read before this submission, so the logged numbers are from before this
        // error is queued.
        core.workers.common.submit(DispatchRunnable(8, core, error))
    }
}
