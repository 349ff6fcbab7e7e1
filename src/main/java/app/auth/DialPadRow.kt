/*
 * Composes one row of white pad keys, one per string in contents. Each key is labelled by a
 * RuleItemContent for its string and clicks through a StringActionLambda that carries onClick and
 * that string. The row has no skip check, so its body runs on every recomposition. The remembered
 * handlers limit the churn to keys whose inputs changed.
 */
package app.auth

import graphics.KeyColors
import app.bridge2.InteropUtils
import app.pin.ActionEvent
import app.ui.compose.StringActionLambda
import app.ui.compose.RuleItemContent
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.RowModifiers
import layout.RowPolicies
import layout.SizeModifiers
import layout.SpacedArrangement
import modifiers.KeyModifiers
import node.NodeSetters
import node.UiNode
import platform.Locals
import platform.TestTags
import androidx.compose.ui.platform.ViewConfiguration
import runtime.Composer
import runtime.ComposerSentinels
import runtime.NodeUpdater
import theme.Dimensions
import theme.Spacings
import ui.Alignments
import ui.Modifiers
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.assurance.destination.ComposeWrapperLambda

fun buildDialPadRow(contents: List<String>, onClick: (ActionEvent) -> Unit, composer: Composer?, changedFlags: Int) {
    composer!!.startRestartGroup(-1662531165)
    val modifier = Modifiers.empty
    val margined = SizeModifiers.fillMaxWidth(modifier)
    val testTagged = TestTags.testTag(margined, "dialPadRow")
    val hArrangement = Arrangements.horizontal
    Dimensions.Companion.javaClass
    val arrangement = SpacedArrangement(Spacings.standard.value)
    val alignment = Alignments.rowVertical
    composer.startReplaceableGroup(693286680)
    val rowMeasurePolicy = RowPolicies.measurePolicy(arrangement, alignment, composer)
    composer.startReplaceableGroup(-1323940314)
    val localDensity = composer.consume(Locals.density) as Density
    val localLayoutDirection = composer.consume(Locals.layoutDirection) as LayoutDirection
    val localViewConfiguration = composer.consume(Locals.viewConfiguration) as ViewConfiguration
    UiNode.Companion.javaClass
    val factory = NodeSetters.factory
    val composableArgs = Materializers.materializerOf(testTagged)
    composer.startReusableNode()
    // The row node is created on first composition and reused afterwards; measure policy, density
    // and layout direction are then pushed onto it.
    if (composer.inserting) {
        composer.createNode(factory)
    } else {
        composer.useNode()
    }
    composer.reusing = false
    NodeUpdater.set(rowMeasurePolicy, NodeSetters.setMeasurePolicy, composer)
    NodeUpdater.set(localDensity, NodeSetters.setDensity, composer)
    NodeUpdater.set(localLayoutDirection, NodeSetters.setLayoutDirection, composer)
    InteropUtils.invokeContent(0, composableArgs, InteropUtils.withViewConfiguration(composer, localViewConfiguration, NodeSetters.setViewConfiguration, composer), composer, 2058660585)
    composer.startReplaceableGroup(1696320498)
    // An empty list still produces the row node, with no keys in it. Remembered slots are matched
    // by loop position, so inserting a string shifts the later items and makes their handlers
    // rebuild, because composer.changed(item) sees a new value at that slot.
    for (item in contents) {
        val color = KeyColors.White
        val keyModifier = RowModifiers.weighted(KeyModifiers.keyCell(modifier))
        val content = ComposableLambdas.create(composer, 789330040, RuleItemContent(item, 0))
        composer.startReplaceableGroup(511388516)
        // The non-short-circuit or evaluates both changed calls, so onClick and item are both
        // recorded on every pass, even when the first one already reports a change.
        val invalid = composer.changed(onClick) or composer.changed(item)
        var onKeyClick = composer.rememberedValue()
        // Reuse the remembered click handler unless its inputs changed.
        if (invalid || onKeyClick === ComposerSentinels.empty) {
            onKeyClick = StringActionLambda(onClick, item, 1)
            composer.updateRememberedValue(onKeyClick)
        }
        composer.end(false)
        padKey(keyModifier, content, color, onKeyClick as () -> Unit, composer, 432)
    }
    InteropUtils.endRow(composer, false, false, true, false)
    composer.end(false)
    val endRestartGroup = composer.endRestartGroup()
    // A non-null restart scope gets a block that reruns this row with the same contents, onClick
    // and changedFlags.
    if (endRestartGroup != null) {
        endRestartGroup.block = ComposeWrapperLambda(contents, changedFlags, 2, onClick)
    }
}
