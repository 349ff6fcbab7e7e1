/*
 * Maps the session phase held in NavState to a destination and its route, and hosts the screens
 * those routes show. AssuranceNavHost reads the phase, so it recomposes when the phase changes. It
 * then navigates to the phase's route and builds the host from that destination. The objects with
 * @JvmStatic methods run the composable screens inside a Composer that the caller passes in. The
 * quick-connect and error screens look up the hosting activity to pass to actions or to finish it.
 */
package app.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assurance.destination.BaseDestination
import app.assurance.destination.PlainDestination
import app.assurance.destination.DestinationRoute
import app.assurance.destination.ErrorDestination
import app.assurance.destination.PinDestination
import app.ui.DispatchLambda
import app.assurance.destination.QuickConnectDestination
import app.assurance.model.ConnectionError
import app.assurance.model.Disconnected
import app.assurance.model.NavState
import app.assurance.model.PinConnect
import app.assurance.model.QuickConnect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import app.pin.PinViewModelFactory
import assurance.AssuranceEnvironment
import assurance.AssuranceStateManager
import quickconnect.CancelAction
import quickconnect.ConnectAction
import quickconnect.QuickConnectViewModel
import quickconnect.ReconnectAction
import uistate.ConnectingState
import uistate.InitialState
import c2.NavHost
import c2.NavHostController
import connection.Connected
import runtime.Composer

/** The session activity's navigation host: the session phase picks the destination and its route. */
object NavigationScreen {
    /**
     * Both arguments must be non-null; the !! throws a NullPointerException otherwise.
     */
    @JvmStatic
    fun NavigationContent(navController: NavHostController?, navState: NavState?, composer: Composer, changed: Int) =
        composer.compose { AssuranceNavHost(navController!!, navState!!) }

    /** The destination of a phase: an authorization, the status of a connected session, an error, or unknown. */
    @JvmStatic
    fun destinationOf(phase: Any?): BaseDestination = when {
        // Order matters: a Disconnected phase with a null error falls through to the unknown
        // route, as does any other phase not matched here.
        phase is PinConnect -> PinDestination(phase)
        phase is QuickConnect -> QuickConnectDestination(phase)
        phase is Connected -> PlainDestination(DestinationRoute.STATUS)
        phase is Disconnected && phase.error != null -> ErrorDestination(phase)
        else -> PlainDestination(DestinationRoute.UNKNOWN)
    }

    /**
     * Gives the same path that AssuranceNavHost navigates to for a phase.
     */
    @JvmStatic
    fun routeOf(phase: Any?): String = (destinationOf(phase).delegate as DestinationRoute).path
}

@Composable
fun AssuranceNavHost(navController: NavHostController, navState: NavState) {
    // Taken from the composition's context and passed on to the route bodies.
    val activity = LocalContext.current.findActivity()
    val phase = navState.phase.value
    val destination = NavigationScreen.destinationOf(phase)
    val route = (destination.delegate as DestinationRoute).path
    // The route moves with the phase before the host reads it, so a route never shows another route's destination.
    navController.navigate(route)
    // The current route is the start route, and the graph body is built through DispatchLambda
    // with kind 2 from this destination and the activity.
    NavHost(navController, route) { DispatchLambda(2, destination, activity).invoke(this) }
}

/** The status screen in compiled form. */
object StatusScreen {
    @JvmStatic
    fun StatusContent(changed: Int, composer: Composer) = composer.compose { StatusContent() }
}

/** The quick-connect screen of a session in [environment]. */
object QuickConnectScreen {
    @JvmStatic
    fun QuickConnectContent(environment: AssuranceEnvironment, composer: Composer, changed: Int) =
        composer.compose { QuickConnectContent(environment) }
}

/** The quick-connect screen: its view model (kept by the host activity) holds the handshake and the screen state. */
@Composable
fun QuickConnectContent(environment: AssuranceEnvironment) {
    val activity = LocalContext.current.findActivity()
    // The factory carries a new AssuranceStateManager together with the environment.
    val viewModel = sessionViewModel(QuickConnectViewModel::class.java, PinViewModelFactory(AssuranceStateManager(), environment))
    // Remembered per view model, so clicks go to the same handler across recompositions until the
    // view model changes.
    val onAction = remember(viewModel) { DispatchLambda(5, viewModel, activity) }
    val state = viewModel.screenState.getValue()
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("quickConnectScreen"), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        ScreenHeader()
        ScreenTitle("Quick connect (${environment.name})")
        // Connecting shows a status line; an InitialState with an error shows the error's name
        // under the same test tag instead.
        if (state is ConnectingState) Text("Connecting", color = Color.White, modifier = Modifier.testTag("quickConnectStatus"))
        (state as? InitialState)?.error?.let { Text(it.name, color = Color.White, modifier = Modifier.testTag("quickConnectStatus")) }
        TextButton(onClick = { onAction(CancelAction) }, modifier = Modifier.testTag("quickConnectCancel")) { Text("Cancel", color = Color.White) }
        // Connect or Retry appears only in the initial state: ConnectAction when there is no
        // error, ReconnectAction after an error. Cancel above is shown in every state.
        if (state is InitialState) {
            val action = if (state.error == null) ConnectAction else ReconnectAction
            TextButton(onClick = { onAction(action) }, modifier = Modifier.testTag("quickConnectButton")) {
                Text(if (state.error == null) "Connect" else "Retry", color = Color.White)
            }
        }
    }
}

/** The error screen: the error that ended the connection, and a button that closes the activity. */
object ErrorScreen {
    @JvmStatic
    fun ErrorContent(error: ConnectionError, composer: Composer, changed: Int) = composer.compose { ErrorContent(error) }

    /** rememberSaveableStateHolder in compiled form. */
    @JvmStatic
    fun rememberSaveableStateHolder(composer: Composer): SaveableStateHolder {
        // holder is set from inside compose; the !! throws if the block has not run by the time
        // compose returns.
        var holder: SaveableStateHolder? = null
        composer.compose { holder = rememberSaveableStateHolder() }
        return holder!!
    }
}

@Composable
fun ErrorContent(error: ConnectionError) {
    // A null activity makes Dismiss do nothing, because of the safe call below.
    val activity = LocalContext.current.findActivity()
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("errorScreen"), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        ScreenHeader()
        ScreenTitle("Connection error")
        // Shows the enum constant's name itself, such as EVENT_LIMIT.
        Text(error.name, color = Color.White, modifier = Modifier.testTag("errorText"))
        TextButton(onClick = { activity?.finish() }, modifier = Modifier.testTag("errorDismissButton")) { Text("Dismiss", color = Color.White) }
    }
}
