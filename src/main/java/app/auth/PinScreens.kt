/*
 * Shows the PIN entry screen of one session. SessionContent runs PinContent in the given composer.
 * PinContent obtains a PinViewModel built from the session id and environment and hands its pin
 * state and an action callback to DialPad. DialPadFooter sends Cancel and Connect through that
 * same callback. findActivity unwraps the context so the host activity can keep the view model and
 * be passed to Cancel.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.pin.ActionEvent
import app.pin.PinScreenState
import app.pin.PinViewModel
import app.pin.PinViewModelFactory
import app.pin.ViewModelActionLambda
import app.ui.compose.ContentBlockLambda
import app.ui.compose.FinishActivityLambda
import app.ui.compose.LabelTextLambda
import app.ui.compose.StringActionLambda
import assurance.AssuranceEnvironment
import java.io.InputStream
import runtime.Composer

/** The PIN screen of a session: its view model (kept by the host activity) drives the dial pad. */
object SessionScreen {
    @JvmStatic
    fun SessionContent(sessionId: String, environment: AssuranceEnvironment, composer: Composer, changed: Int) =
        composer.compose { PinContent(sessionId, environment) }
}

/**
 * The session screen's view model of [modelClass], kept by the host activity where it keeps view models, else by
 * this composition.
 */
@Composable
fun <T> sessionViewModel(modelClass: Class<T>, factory: PinViewModelFactory): T {
    // When the context chain has no activity that owns view models, the store is remembered by
    // this composition only. The view model then lives only while this call stays composed.
    val owner = LocalContext.current.findActivity() as? ViewModelStoreOwner ?: remember {
        object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
    }
    // The helper's result is cast unchecked, so it is assumed to be an instance of modelClass.
    @Suppress("UNCHECKED_CAST")
    return ViewModelHelpers.createViewModelWithComposer(modelClass, owner, factory, CreationExtras.Empty, Composer(currentComposer)) as T
}

@Composable
fun PinContent(sessionId: String, environment: AssuranceEnvironment) {
    // The session id and environment reach the view model only through this factory.
    val viewModel = sessionViewModel(PinViewModel::class.java, PinViewModelFactory(sessionId, environment))
    // Keyed on the view model, so DialPad keeps one callback across recompositions and gets a new
    // one only when the view model changes.
    DialPad(viewModel.pinState, remember(viewModel) { ViewModelActionLambda(viewModel, 0) })
}

@Composable
fun ScreenHeader() = AssuranceHeader.Content(0, Composer(currentComposer))

@Composable
fun ScreenTitle(text: String) = Text(text, color = Color.White, fontSize = 20.sp)

/** Cancel (dismiss the session, then finish) and Connect (submit the PIN entered). */
@Composable
fun DialPadFooter(modifier: Modifier, pinScreenState: MutableState<PinScreenState>, onAction: (ActionEvent) -> Unit) {
    // May be null when no activity is found; it is passed on unchecked.
    val activity = LocalContext.current.findActivity()
    Row(modifier, horizontalArrangement = Arrangement.SpaceEvenly) {
        Box(Modifier.testTag("cancelButton").clickable(onClick = FinishActivityLambda(onAction, activity, 0))) {
            LabelTextLambda(0)()
        }
        // The PIN is read from the state when the footer composes. That read makes the footer
        // recompose on each change, so a click sends the PIN last shown.
        Box(Modifier.testTag("connectButton").clickable(onClick = StringActionLambda(onAction, pinScreenState.value.pin, 0))) {
            LabelTextLambda(1)()
        }
    }
}

/** One dial-pad key: its content in a circle outlined in `color` (a packed colour). */
@Composable
fun TintedButton(modifier: Modifier, content: @Composable () -> Unit, color: Long, onClick: () -> Unit) {
    // clip comes first so that the border and the click area both follow the circle. The Long is
    // taken as Color's packed ULong value, not as an ARGB int.
    Box(
        modifier.clip(CircleShape).border(1.dp, Color(color.toULong()), CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/** The compiled-form call of one key, for the decompiled rows. */
@Suppress("UNCHECKED_CAST")
fun padKey(modifier: Modifier, content: Any, color: Long, onClick: () -> Unit, composer: Composer, changed: Int) =
    composer.compose { ContentBlockLambda(modifier, content as @Composable () -> Unit, color, onClick)() }

/**
 * use closes the stream even when reading fails; all the bytes are decoded as UTF-8 at once.
 */
fun readText(stream: InputStream): String = stream.use { it.readBytes().toString(Charsets.UTF_8) }

/**
 * Walks baseContext through wrapper layers until it reaches an Activity. A chain that ends in a
 * context that is not a wrapper gives null.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
