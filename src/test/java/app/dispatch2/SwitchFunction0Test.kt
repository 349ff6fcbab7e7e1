package app.dispatch2

import android.app.Application
import android.content.Intent
import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity
import core.MobileCore
import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files
import java.util.jar.JarOutputStream
import java.util.jar.Manifest
import java.util.zip.ZipEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SwitchFunction0Test {
    @Test
    fun floatingButtonTapOpensAssuranceAsNewTaskOrLogsWithoutHost() {
        MobileCore::class.java.getDeclaredField("application").apply { isAccessible = true }.set(MobileCore.shared, null)
        SwitchFunction0(null, 18).invoke()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Host application is null") })
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        MobileCore.shared.setApplication(app)
        SwitchFunction0(null, 18).invoke()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AssuranceActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun listsResourcesOfDirectoriesAndJars() {
        val dir = Files.createTempDirectory("res").toFile()
        File(dir, "assets").mkdirs()
        File(dir, "assets/a.txt").writeText("a")
        // A "!" in the jar's folder name: the jar path ends at the last "!".
        val jarDir = Files.createTempDirectory("x!y").toFile()
        val jar = File(jarDir, "lib.jar")
        JarOutputStream(jar.outputStream(), Manifest().apply { mainAttributes.putValue("Manifest-Version", "1.0") }).use {
            it.putNextEntry(ZipEntry("assets/b.txt"))
            it.write("b".toByteArray())
            it.closeEntry()
            it.putNextEntry(ZipEntry("assets/C.class"))
            it.closeEntry()
        }
        val loader = URLClassLoader(arrayOf(dir.toURI().toURL(), jar.toURI().toURL()), null)
        val resources = fa.f_2(loader)
        assertEquals(setOf("a.txt", "b.txt"), resources.list("assets"))
    }
}
