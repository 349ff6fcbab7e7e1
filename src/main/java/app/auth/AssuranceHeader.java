/*
 * Emits, through a Compose composer, a full-width row holding one header text read from a string
 * resource, styled white at 40 sp and tagged "assuranceHeader" for tests. Content opens a restart
 * group and does nothing more when changesA is zero and the composer is skipping. Otherwise it
 * builds the row's measure policy, reads density, layout direction and view configuration from
 * composition locals, creates or reuses the layout node, sets those values on it and then emits
 * the text. At the end the restart scope receives a block carrying changesA so the content can be
 * run again. setTintColor is a separate helper that tints a drawable.
 */
package app.auth;

import android.graphics.drawable.Drawable;
import android.support.v4.media.session.TextUnits;
import graphics.KeyColors;
import arrangement.HorizontalArrangement;
import font.FontFamilies;
import font.FontWeight;
import groups.LayoutGroups;
import lambdas.ComposableLambda;
import layout.Arrangements;
import layout.Rows;
import layout.Sizes;
import material.TextComposables;
import androidx.compose.ui.layout.MeasurePolicy;
import node.NodeFactory;
import node.NodeSetters;
import platform.Locals;
import platform.TestTags;
import androidx.compose.ui.platform.ViewConfiguration;
import restart.RestartBlock;
import runtime.Composer;
import runtime.RestartScope;
import runtime.Updater;
import style.TextAlign;
import text.TextStyle;
import ui.Alignments;
import ui.EmptyModifier;
import androidx.compose.ui.Modifier;
import ui.VerticalAlignment;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public abstract class AssuranceHeader {
    public static final void Content(int changesA, Composer composer) {
        composer.startRestartGroup(-2102871859);

        // A zero changesA means the caller reported no changed inputs, so when skipping is allowed
        // the previous output is kept. skipToGroupEnd still leaves the restart group to be closed
        // below.
        if((changesA == 0) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;

            Modifier modifier = Sizes.fillMaxWidth(emptyModifier);
            HorizontalArrangement horizontalArrangement = Arrangements.start;
            VerticalAlignment verticalAlignment = Alignments.top;

            // The replaceable groups opened here and at the next group call must be balanced by
            // end calls before endRestartGroup, or the composer's group stack is left unbalanced.
            composer.startReplaceableGroup(693286680);
            MeasurePolicy measurePolicy = Rows.rowMeasurePolicy(
                horizontalArrangement, verticalAlignment, composer);

            composer.startReplaceableGroup(-1323940314);
            // These three values come from composition locals, so the node follows whatever
            // density, direction and view configuration are current at this point in the tree.
            Density density = (
                (Density)
                composer.consume(Locals.density)
                );
            LayoutDirection layoutdirection = (
                (LayoutDirection)
                composer.consume(Locals.layoutDirection)
                );
            ViewConfiguration viewConfiguration = (
                (ViewConfiguration)
                composer.consume(Locals.viewConfiguration)
                );

            NodeFactory factory = NodeSetters.constructor;
            ComposableLambda composableLambda = Materializers.materializerOf(modifier);

            composer.startReusableNode();

            // While inserting (first composition at this spot) a new node is built from the
            // factory; otherwise the node already recorded in the slot table is reused.
            if(composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            composer.setReusing(false);

            // Updater.set writes each value onto the node through the matching setter, so the row
            // measures and lays out with the values read above.
            Updater.set(measurePolicy, NodeSetters.setMeasurePolicy, composer);

            Updater.set(density, NodeSetters.setDensity, composer);

            Updater.set(layoutdirection, NodeSetters.setLayoutDirection, composer);

            LayoutGroups.invokeContent(
                0,
                composableLambda,
                LayoutGroups.applyUpdate(composer, viewConfiguration, NodeSetters.setViewConfiguration, composer),
                composer,
                2058660585);

            {
                // The header string is looked up by resource id, so its text follows the device
                // locale.
                String text = StringResources.stringResource(2131689501, composer);

                long color = KeyColors.White;
                // Colour white, size 40 sp, the header font weight and the default font family;
                // the alignment comes from a TextAlign built from 3.
                TextStyle textStyle = new TextStyle(
                    color,
                    TextUnits.sp(40),
                    FontWeight.headerWeight,
                    null,
                    FontFamilies.defaultFamily,
                    0L,
                    null,
                    new TextAlign(3),
                    0L,
                    4177880);
                // The width wraps the text and centres it horizontally within the full-width row;
                // the test tag lets UI tests find the header by "assuranceHeader".
                Modifier headerModifier = TestTags.testTag(
                    Sizes.wrapContentWidth(EmptyModifier.INSTANCE, Alignments.centerHorizontally, 2),
                    "assuranceHeader");

                TextComposables.text(text, headerModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65532);
            }

            LayoutGroups.endGroups(composer, false, true, false, false);
        }

        // endRestartGroup may return null; only when it returns a scope is a RestartBlock holding
        // changesA registered for later recomposition.
        RestartScope scopeUpdateScope = composer.endRestartGroup();
        if(scopeUpdateScope != null) {
            scopeUpdateScope.setBlock(new RestartBlock(changesA, 0));
        }
    }

    /**
     * Drawable.setTint changes the given drawable itself, so every holder of that drawable sees
     * the new tint.
     */
    public static void setTintColor(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
