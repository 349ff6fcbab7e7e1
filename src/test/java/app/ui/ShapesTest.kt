/*
 * Checks the outlines shapes produce. A rectangle shape yields a rect outline covering the whole
 * size, and a round-rect outline builds a path only when its corners differ. Outlines are compared
 * by value.
 */
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.packFloats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShapesTest {
    @Test
    fun rectangleShapeGivesTheRectOfTheSize() {
        val outline = RectangleShape(3).createOutline(packFloats(100f, 50f), LayoutDirection.Ltr, Density(1f))
        assertEquals(RectOutline(Rect(0f, 0f, 100f, 50f)), outline)
        assertEquals("RectangleShape", RectangleShape(3).toString())
        // RectangleShape(3) prints as plain RectangleShape, but DEFAULT is expected to print
        // something else.
        assertNotEquals("RectangleShape", RectangleShape.DEFAULT.toString())
    }

    @Test
    fun roundRectOutlineBuildsAPathOnlyForUnevenCorners() {
        // All four corners share the radius (8, 4), so no path is needed. The uneven rect below
        // differs in its top corners.
        val even = RoundRect(0f, 0f, 40f, 20f, CornerRadius(8f, 4f))
        assertNull(RoundRectOutline(even).path)
        val uneven = RoundRect(Rect(0f, 0f, 40f, 20f), topLeft = CornerRadius(8f), topRight = CornerRadius(2f))
        val outline = RoundRectOutline(uneven)
        assertEquals(Rect(0f, 0f, 40f, 20f), outline.path!!.getBounds())
        assertEquals(RoundRectOutline(uneven), outline)
        assertNotEquals(RoundRectOutline(even), outline)
    }
}
