/*
 * Builds a status screen: a header with a close button, a panel listing log lines from `LogStore`,
 * and a row with Clear and Disconnect buttons. Nothing is drawn unless the context resolves to an
 * Activity, because both buttons that end the screen act on it. Close only finishes the activity.
 * Disconnect ends the session connection when there is one, then ends the whole task. The log
 * panel's height depends on whether the device is a TV or in landscape.
 */
package app.auth

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.logs.LogStore
import app.ui.AppTheme
import assurance.ComponentRegistry
import assurance.SessionConnection

@Composable
internal fun StatusContent() {
    val context = LocalContext.current
    // When `findActivity` gives null, the composable returns before emitting anything.
    val activity = context.findActivity() ?: return
    val configuration = LocalConfiguration.current
    // Masking keeps only the UI-mode type bits, so a TV with night-mode flags set still matches.
    // The check is computed once, at first composition.
    val isTelevision = remember {
        val uiModeType = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        uiModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
    // An undefined orientation is counted as landscape, so it also gets the shorter log panel.
    val isLandscape = remember {
        val orientation = configuration.orientation
        orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_UNDEFINED
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.backgroundColor)
            .padding(horizontal = 8.dp, vertical = 0.dp)
            .testTag("statusView"),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Box {
            ScreenHeader()
            CloseButton(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = { activity.finish() }
            )
        }
        // Only the reference is remembered. The list itself is read through `.value` when the
        // LazyColumn builds its items.
        val logs = remember { LogStore.logs }
        // The logs panel gets less height on TVs and in landscape
        val topHeightFraction = if (isTelevision || isLandscape) 0.7f else 0.9f
        // The fraction applies to the height available to the outer column's children. For
        // example, 800 dp gives 720 dp on a phone and 560 dp on a TV or in landscape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(topHeightFraction)
                .background(AppTheme.panelColor)
                .testTag("logsPanel"),
            verticalArrangement = Arrangement.Center
        ) {
            // The list fills the panel inside a small padding, and only the visible lines are
            // composed.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(AppTheme.spacing.small)
                    .testTag("logsContent")
            ) {
                // Each element of `logs.value` becomes one plain Text line, in list order.
                items(logs.value) { line ->
                    Text(line)
                }
            }
        }
        // `SpaceBetween` pushes Clear to the left edge and Disconnect to the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Clear only empties `LogStore`. The session and this activity stay as they are.
            TextButton(
                onClick = { LogStore.clear() },
                modifier = Modifier.testTag("clearLogButton")
            ) {
                Text("Clear")
            }
            // Disconnects the active session and ends the whole task, removing it from recents as well as finishing
            // this activity.
            Button(
                onClick = {
                    (ComponentRegistry.sessionUiHandler?.connection as SessionConnection?)?.disconnect(true)
                    activity.finishAndRemoveTask()
                },
                modifier = Modifier.testTag("statusDisconnectButton"),
                shape = RoundedCornerShape(20),
                border = BorderStroke(2.dp, Color.Red),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Color.White
                )
            ) {
                // When there is no handler or no connection, the cast gives null and `disconnect`
                // is skipped, but the task is still finished and removed.
                Text("Disconnect")
            }
        }
    }
}

/**
 * The clip comes before `clickable`, so the press ripple stays inside the 32 dp circle. The
 * caller's modifier is appended after this button's own styling.
 */
@Composable
fun CloseButton(modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .size(32.dp)
            .wrapContentSize()
            .clickable { onClick() }
            .border(BorderStroke(1.dp, Color.White), CircleShape)
            .focusable()
            .then(modifier)
            .testTag("statusCloseButton"),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Row's centred arrangement and alignment place this single glyph in the middle of the
        // circle.
        Text(
            "\u2715",
            fontFamily = FontFamily.SansSerif,
            style = TextStyle(color = Color.White, fontSize = 14.sp)
        )
    }
}
