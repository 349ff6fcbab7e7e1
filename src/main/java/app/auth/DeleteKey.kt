/*
 * Composes a horizontal row of three pad keys: a transparent left key with its own fixed click
 * handler, a white center key, and a transparent delete key whose icon bitmap is built from an
 * asset. The center and delete keys both forward to onClick through SymbolClick wrappers that
 * differ only in their first argument. Remembered values are read and written in the same order on
 * every composition. The group starts, remembered slots and padKey calls must therefore keep their
 * order, so that the composer can match them to earlier results.
 */
package app.auth

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.pin.ActionEvent
import graphics.KeyColors
import app.bridge2.InteropUtils
import keypad.LeftKeyClick
import app.ui.compose.RuleItemContent
import keypad.SymbolClick
import keypad.SymbolKeys
import keypad.SymbolRowRestart
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.RowModifiers
import layout.RowPolicies
import layout.SizeModifiers
import layout.SpacedArrangement
import modifiers.KeyModifiers
import node.NodeSetters
import node.UiNode
import platform.AndroidLocals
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

fun buildDeleteKey(onClick: (ActionEvent) -> Unit, composer: Composer?, changedFlags: Int) {
    composer!!.startRestartGroup(-2129695161)
    var dirty = changedFlags
    // When none of the bits in mask 14 are set, the caller has not said whether onClick changed.
    // The composer is asked, and the answer is stored as 4 (changed) or 2 (same).
    if ((changedFlags and 14) == 0) {
        dirty = (if (composer.changedInstance(onClick)) 4 else 2) or changedFlags
    }
    // The whole body is skipped only when dirty masked with 11 equals 2 and the composer allows
    // skipping. For example, changedFlags 0 with the same onClick gives dirty 2, and 2 and 11 is
    // 2, so it skips. A new onClick gives dirty 4, and 4 and 11 is 0, so the row is rebuilt.
    if ((dirty and 11) == 2 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else {
        val base = Modifiers.empty
        val modifier = TestTags.testTag(SizeModifiers.fillMaxWidth(base), "symbolRow")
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
        val composableArgs = Materializers.materializerOf(modifier)
        composer.startReusableNode()
        // A first composition creates the row node from the factory; later ones reuse the existing
        // node, and the setters below update it.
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
        val transparent = KeyColors.Transparent
        // The left key ignores onClick and uses a shared handler instance, so it needs no
        // remembered wrapper.
        padKey(
            RowModifiers.weighted(KeyModifiers.keyCell(base)),
            SymbolKeys.leftContent,
            transparent,
            LeftKeyClick.instance,
            composer,
            3504,
        )
        val white = KeyColors.White
        val centerModifier = RowModifiers.weighted(KeyModifiers.keyCell(base))
        val centerContent = SymbolKeys.centerContent
        composer.startReplaceableGroup(1157296644)
        val centerChanged = composer.changed(onClick)
        var centerClick = composer.rememberedValue()
        val empty = ComposerSentinels.empty
        // The center handler is rebuilt only when onClick differs from the last composition or the
        // slot still holds the empty sentinel, so an unchanged onClick keeps the same handler
        // object.
        if (centerChanged || centerClick === empty) {
            centerClick = SymbolClick(0, onClick)
            composer.updateRememberedValue(centerClick)
        }
        composer.end(false)
        padKey(centerModifier, centerContent, white, centerClick as () -> Unit, composer, 432)
        val context = composer.consume(AndroidLocals.context) as Context
        // The delete icon is stored as Base64 text in the assets and decoded once.
        composer.startReplaceableGroup(-492369756)
        var rememberedText = composer.rememberedValue()
        if (rememberedText === empty) {
            rememberedText = readText(context.assets.open("PinPadDeleteIcon.txt"))
            composer.updateRememberedValue(rememberedText)
        }
        composer.end(false)
        val base64Text = rememberedText as String
        composer.startReplaceableGroup(-492369756)
        // Each stage of the icon has its own slot (text, then bytes, then bitmap), and each is
        // computed only while its slot holds the empty sentinel, so later compositions skip both
        // decodes.
        var rememberedBytes = composer.rememberedValue()
        if (rememberedBytes === empty) {
            rememberedBytes = Base64.decode(base64Text, Base64.DEFAULT)
            composer.updateRememberedValue(rememberedBytes)
        }
        composer.end(false)
        val imageBytes = rememberedBytes as ByteArray
        composer.startReplaceableGroup(-492369756)
        var rememberedBitmap = composer.rememberedValue()
        if (rememberedBitmap === empty) {
            // decodeByteArray returns null when the bytes are not a decodable image, and the cast
            // below would then throw.
            rememberedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            composer.updateRememberedValue(rememberedBitmap)
        }
        composer.end(false)
        val bitmap = rememberedBitmap as Bitmap
        val deleteModifier = RowModifiers.weighted(KeyModifiers.keyCell(base))
        val deleteContent = ComposableLambdas.create(composer, 992178540, RuleItemContent(bitmap, 1))
        composer.startReplaceableGroup(1157296644)
        val deleteChanged = composer.changed(onClick)
        var deleteClick = composer.rememberedValue()
        // This slot is separate from the center key's, so the delete handler, built with first
        // argument 1, is tracked independently of the center one built with 0.
        if (deleteChanged || deleteClick === empty) {
            deleteClick = SymbolClick(1, onClick)
            composer.updateRememberedValue(deleteClick)
        }
        composer.end(false)
        padKey(deleteModifier, deleteContent, transparent, deleteClick as () -> Unit, composer, 432)
        InteropUtils.endRow(composer, false, true, false, false)
    }
    // If the composer returns a restart scope, it gets a block that reruns this row with the
    // original changedFlags and onClick; a null scope leaves nothing to restart.
    composer.endRestartGroup()?.block = SymbolRowRestart(changedFlags, 0, onClick)
}
