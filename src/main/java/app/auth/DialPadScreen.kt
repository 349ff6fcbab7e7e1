/*
 * Builds the PIN entry screen as a width-capped, vertically scrolling box holding a centred column
 * of header, title, the PIN typed so far, three digit rows and a delete key, with a footer
 * overlaid at the bottom. The screen only reads `pinScreenState` to show the current PIN and hands
 * the same state to the footer. Every key and footer action goes unchanged to `onAction`, so the
 * caller must update the state for the display to change.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.currentComposer
import app.pin.ActionEvent
import app.pin.PinScreenState
import runtime.Composer
import app.ui.AppTheme
import kotlin.math.min

@Composable
fun DialPad(
    pinScreenState: MutableState<PinScreenState>,
    onAction: (ActionEvent) -> Unit
) {
    // The scroll position is remembered across recompositions, so a screen shorter than the pad
    // can scroll without jumping back to the top.
    val scrollState = rememberScrollState()
    // The width is capped at the smaller of 600 dp and the screen width, so a 411 dp phone uses
    // 411 dp and an 800 dp tablet uses 600 dp.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .widthIn(max = min(600f, screenWidthDp.toFloat()).dp)
            .verticalScroll(scrollState)
            .background(AppTheme.backgroundColor)
            .padding(horizontal = AppTheme.spacing.extraLarge, vertical = 0.dp)
            .testTag("dialPadView")
    ) {
        // Every child, including the PIN display and the closing spacer, is separated by the
        // theme's row spacing.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dialPad.rowSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScreenHeader()
            ScreenTitle(stringResource(2131689589))
            // The PIN is read from `pinScreenState.value` here, so a new PIN in that state
            // recomposes this display.
            showText(pinScreenState.value.pin)
            // Each row lays out its labels left to right, with the same forwarding lambda,
            // composer wrapper and trailing 0 as the other rows.
            buildDialPadRow(
                listOf("1", "2", "3"), { number -> onAction(number) }, Composer(currentComposer), 0)
            buildDialPadRow(
                listOf("4", "5", "6"), { number -> onAction(number) }, Composer(currentComposer), 0)
            buildDialPadRow(
                listOf("7", "8", "9"), { number -> onAction(number) }, Composer(currentComposer), 0)
            // The delete key sits alone below the last digit row and reports through the same
            // `onAction`.
            buildDeleteKey({ key -> onAction(key) }, Composer(currentComposer), 0)
            // This empty height ends the scrolling content, so the footer aligned to the box's
            // bottom has room to sit there.
            Spacer(Modifier.height(AppTheme.dialPad.bottomSpace))
        }
        // Placed in the Box rather than the Column, at its bottom over the closing spacer, so it
        // takes no part in the rows' spacing.
        DialPadFooter(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = AppTheme.spacing.medium),
            pinScreenState = pinScreenState,
            onAction = { action -> onAction(action) }
        )
    }
}
