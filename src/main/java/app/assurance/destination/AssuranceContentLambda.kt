/*
 * Builds a three-level nested composable tree from one class, and kind picks the level. Kind 2 and
 * above call B4_2.a with a wrapper of kind 1. Kind 1 calls D4_2.a with the theme background and a
 * wrapper of kind 0. Kind 0 emits one layout node, remembers a TaskLambda for the activity,
 * creates a NavHostController and hands it, with navigator, to NavigationScreen.NavigationContent.
 * Every level passes the same activity and navigator down unchanged, and each level can skip its
 * body when the composer reports no change.
 */
package app.assurance.destination

import M5.E5_2
import M5.W5_2
import N5.B4_2
import N5.D4_2
import U0.J_2
import U0.a0_2
import android.content.Context
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.actions.TaskLambda
import app.assurance.model.NavState
import app.assurance.theme.ThemeColors
import app.auth.Materializers
import app.auth.NavigationScreen
import c2.NavHostController
import c2.Navigator
import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity
import e0.C_2
import e0.P_2
import e0.o_2
import groups.LayoutGroups
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import n0.Composer
import n0.ComposerImpl
import n0.G_2
import node.NodeFactory
import node.NodeSetters
import runtime.Updater

/**
 * kind picks the level that invoke renders; 0 and 1 are the inner levels, and any other value,
 * negative ones included, falls to the outermost level.
 */
class AssuranceContentLambda(
    @JvmField val activity: AssuranceActivity?,
    @JvmField val navigator: NavState?,
    @JvmField val kind: Int,
) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        val modifierCompanion = Modifier
        val navigator = this.navigator
        val activity = this.activity
        when (kind) {
            0 -> {
                // Masking with 0xb keeps bits 0, 1 and 3. Only a result of exactly 2 skips, and
                // only while the composer also reports skipping: changed = 6 gives 6 and 0xb = 2
                // and may skip, while changed = 3 gives 3 and always runs the body.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier: Modifier = P_2.c(W5_2.a(modifierCompanion, U0.p_2.g0, C_2(3, 8)))
                    val alignment: Alignment = Alignment.TopStart
                    composer.startReplaceableGroup(733328855)
                    // The measure policy is built from the TopStart alignment with false as its
                    // second argument, and it is stored on the node below through
                    // NodeSetters.setMeasurePolicy.
                    val measurePolicy: MeasurePolicy = o_2.b(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    // Density, layout direction and view configuration are read from composition
                    // locals here and pushed onto the node after it is created or reused.
                    val density = composer.consume(a0_2.e) as Density?
                    val layoutDirection = composer.consume(a0_2.k) as LayoutDirection?
                    val viewConfiguration = composer.consume(a0_2.p) as ViewConfiguration?
                    val factory: NodeFactory = NodeSetters.factory
                    val materializer: ComposableLambda = Materializers.materializerOf(modifier)
                    // A new node is created only while inserting. On recomposition the node
                    // already at this position is reused, and the setters below update it in
                    // place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    composer.reusing = false
                    Updater.set(measurePolicy, NodeSetters.setMeasurePolicy, composer)
                    Updater.set(density, NodeSetters.setDensity, composer)
                    Updater.set(layoutDirection, NodeSetters.setLayoutDirection, composer)
                    // The view configuration is set last, inside the applyUpdate call, whose
                    // result goes to invokeContent together with the materializer built from the
                    // modifier.
                    LayoutGroups.invokeContent(0, materializer, LayoutGroups.applyUpdate(composer, viewConfiguration, NodeSetters.setViewConfiguration, composer), composer, 2058660585)
                    composer.startReplaceableGroup(1157296644)
                    // A new TaskLambda(activity, 4) is built only on first composition or when
                    // activity differs from the previous composition. Otherwise the stored
                    // instance is reused, so G_2.e receives the same object across recompositions.
                    val changedActivity = composer.changed(activity)
                    var onBack = composer.rememberedValue()
                    if (changedActivity || onBack === Composer.Empty) {
                        onBack = TaskLambda(activity, 4)
                        composer.updateRememberedValue(onBack)
                    }
                    // This closes the group opened just above for the remembered callback; each
                    // start and end call must stay paired in this order.
                    composer.end(false)
                    G_2.e(onBack as Function0<*>, composer)
                    // The navigator array is empty, so E5_2.c receives an empty copy as inputs and
                    // the loop below adds nothing to the controller.
                    val navigators = arrayOf<Navigator>()
                    composer.startReplaceableGroup(760684129)
                    val context = composer.consume(J_2.b) as Context?
                    val inputs = navigators.copyOf()
                    val saverLambda = d2.k_2.d
                    val creator = C0.i_2(context, 27)
                    val defaultSaver: k7.h_2 = w0.l.a
                    // The controller is built from inputs, a k7.h_2 made from saverLambda and
                    // creator, and a d2.l value made from context. The result is cast to
                    // NavHostController, so any other return type throws ClassCastException.
                    val navController = E5_2.c(inputs, k7.h_2(13, saverLambda, creator), d2.l(context, 0), composer, 72, 4) as NavHostController
                    for (navigatorItem in navigators) {
                        navController.u.a(navigatorItem)
                    }
                    composer.end(false)
                    NavigationScreen.NavigationContent(navController, navigator, composer, 8)
                    // This is called last, after the navigation content. The two outer replaceable
                    // groups and the reusable node opened above have no matching end inside this
                    // method other than this call.
                    LayoutGroups.endGroups(composer, false, true, false, false)
                }
            }
            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The modifier slot gets P_2.c and the background gets ThemeColors.background.
                    // The content is a kind 0 instance held through v0.b_2.b, carrying the same
                    // activity and navigator.
                    D4_2.a(
                        P_2.c(modifierCompanion),
                        null,
                        ThemeColors.background,
                        0L,
                        null,
                        0.0f,
                        v0.b_2.b(composer, -1050647502, AssuranceContentLambda(activity, navigator, 0)),
                        composer,
                        1573254,
                        58
                    )
                }
            }
            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // At the outermost level only the fourth argument is set, to a composable
                    // wrapper of kind 1; the other three slots are null.
                    B4_2.a(
                        null,
                        null,
                        null,
                        v0.b_2.b(composer, -1329664786, AssuranceContentLambda(activity, navigator, 1)),
                        composer,
                        3072
                    )
                }
            }
        }
    }
}
