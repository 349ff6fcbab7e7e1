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
import app.assurance.destination.DestinationContentLambda
import app.assurance.destination.DestinationRoute
import app.assurance.destination.ErrorDestination
import app.assurance.destination.PinDestination
import app.assurance.destination.PlaceholderLambda
import app.assurance.destination.QuickConnectDestination
import app.assurance.model.ConnectionError
import app.assurance.model.Disconnected
import app.assurance.model.NavState
import app.assurance.model.PinConnect
import app.assurance.model.QuickConnect
import assurance.AssuranceEnvironment
import c2.NavHost
import c2.NavHostController
import connection.Connected
import runtime.Composer

/** The session activity's navigation host: the session phase picks the destination and its route. */
object NavigationScreen {
    @JvmStatic
    fun NavigationContent(navController: NavHostController?, navState: NavState?, composer: Composer, changed: Int) =
        composer.compose { AssuranceNavHost(navController!!, navState!!) }

    /** The destination of a phase: an authorization or an error; the status and unknown routes hold none. */
    @JvmStatic
    fun destinationOf(phase: Any?): BaseDestination? = when (phase) {
        is PinConnect -> PinDestination(phase)
        is QuickConnect -> QuickConnectDestination(phase)
        is Disconnected -> if (phase.error != null) ErrorDestination(phase) else null
        else -> null
    }

    @JvmStatic
    fun routeOf(phase: Any?): String =
        (destinationOf(phase)?.delegate as DestinationRoute?
            ?: if (phase is Connected) DestinationRoute.STATUS else DestinationRoute.UNKNOWN).path
}

@Composable
fun AssuranceNavHost(navController: NavHostController, navState: NavState) {
    val activity = LocalContext.current.findActivity()
    val phase = navState.phase.value
    val destination = NavigationScreen.destinationOf(phase)
    val route = NavigationScreen.routeOf(phase)
    // The route moves with the phase before the host reads it, so a route never shows another route's destination.
    navController.navigate(route)
    NavHost(navController, route) {
        composable("PinCode", DestinationContentLambda(destination, activity, 0))
        composable("QuickConnect", DestinationContentLambda(destination, activity, 1))
        composable("Status", PlaceholderLambda.INSTANCE)
        composable("Error", DestinationContentLambda(destination, activity, 2))
        composable("Unknown") { _, _, _ -> activity?.finish() }
    }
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

@Composable
fun QuickConnectContent(environment: AssuranceEnvironment) {
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("quickConnectScreen"), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        ScreenHeader()
        ScreenTitle("Quick connect (${environment.name})")
    }
}

/** The error screen: the error that ended the connection, and a button that closes the activity. */
object ErrorScreen {
    @JvmStatic
    fun ErrorContent(error: ConnectionError, composer: Composer, changed: Int) = composer.compose { ErrorContent(error) }
}

@Composable
fun ErrorContent(error: ConnectionError) {
    val activity = LocalContext.current.findActivity()
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("errorScreen"), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
        ScreenHeader()
        ScreenTitle("Connection error")
        Text(error.name, color = Color.White, modifier = Modifier.testTag("errorText"))
        TextButton(onClick = { activity?.finish() }, modifier = Modifier.testTag("errorDismissButton")) { Text("Dismiss", color = Color.White) }
    }
}
