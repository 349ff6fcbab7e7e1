/*
 * Exercises SwitchFunction0, which is built with a target and a number, and the object that fa.f_2
 * returns for a class loader. The tests use different numbers to reach different behaviours of
 * invoke, and each test checks one visible effect: a log line, a started activity, a returned
 * value, or a specific exception type and message. MobileCore.shared is shared by every test in
 * the process. The first test therefore forces its application to null before it relies on that
 * being absent.
 */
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
import org.junit.Assert.assertThrows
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
        // Sets MobileCore.shared's application field to null by reflection, so the no-host case is
        // reached whatever an earlier test left there.
        MobileCore::class.java.getDeclaredField("application").apply { isAccessible = true }.set(MobileCore.shared, null)
        // With no application set, invoke is expected to log "Host application is null" rather
        // than throw.
        SwitchFunction0(null, 18).invoke()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Host application is null") })
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // From here on, the same call has a host application and is expected to start an activity
        // from it.
        MobileCore.shared.setApplication(app)
        SwitchFunction0(null, 18).invoke()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AssuranceActivity::class.java.name, intent.component!!.className)
        // The activity is started from an application context, not an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK in that case.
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
        // The jar gets a manifest and two entries under assets: a text file and an empty .class
        // entry.
        JarOutputStream(jar.outputStream(), Manifest().apply { mainAttributes.putValue("Manifest-Version", "1.0") }).use {
            it.putNextEntry(ZipEntry("assets/b.txt"))
            it.write("b".toByteArray())
            it.closeEntry()
            // The expected listing holds only a.txt and b.txt, so this .class entry must be left
            // out.
            it.putNextEntry(ZipEntry("assets/C.class"))
            it.closeEntry()
        }
        // The null parent keeps the test's own class path out of the lookup, so only the temporary
        // directory and the jar are searched.
        val loader = URLClassLoader(arrayOf(dir.toURI().toURL(), jar.toURI().toURL()), null)
        val resources = fa.f_2(loader)
        assertEquals(setOf("a.txt", "b.txt"), resources.list("assets"))
    }

    @Test
    fun libraryChecksFailAsTheirBranchesSay() {
        // Both calls share one adapter. The first returns true and the second throws, so the
        // adapter carries state from one invoke to the next.
        val adapter = g1.u_2(n0.X_2(1))
        assertEquals(true, SwitchFunction0(adapter, 7).invoke())
        assertThrows(IllegalStateException::class.java) { SwitchFunction0(adapter, 7).invoke() }
        // Setting q to ShuttingDown before the call is what makes invoke fail with
        // CancellationException.
        val recomposer = n0.s0_2()
        recomposer.q.value = n0.l0_2.ShuttingDown
        assertThrows(java.util.concurrent.CancellationException::class.java) { SwitchFunction0(recomposer, 20).invoke() }
        // A two-argument lambda that returns null, wrapped as shown, is expected to be rejected
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { SwitchFunction0(w0.b_2(w0.a_2 { _: Any?, _: Any? -> null }), 24).invoke() }
        // Two entries share the name "a" and one "b" entry carries 1. The duplicates are expected
        // under "a" as a two-element list, while the single entry stays under its M_2("b", 1) key.
        val grouped = SwitchFunction0(n0.e0_2(listOf(n0.N_2("a", null), n0.N_2("a", null), n0.N_2("b", 1))), 19).invoke() as n0.W_2
        assertEquals("b", (grouped.a[n0.M_2("b", 1)] as n0.N_2).a)
        assertEquals(2, (grouped.a["a"] as List<*>).size)
    }

    @Test
    fun aJarTooShortToBeAZipFailsTheListing() {
        // A one-byte file with a .jar name, too short to be read as a zip.
        val jar = File(Files.createTempDirectory("bad").toFile(), "bad.jar").apply { writeText("x") }
        // This loader answers only for the manifest name, with a jar: URL pointing into the broken
        // file. Every other name gives an empty enumeration.
        val loader = object : ClassLoader(null) {
            override fun findResources(name: String) = java.util.Collections.enumeration(
                if (name == "META-INF/MANIFEST.MF") listOf(java.net.URL("jar:file:" + jar.path + "!/META-INF/MANIFEST.MF")) else emptyList()
            )
        }
        val error = assertThrows(java.io.IOException::class.java) { SwitchFunction0(fa.f_2(loader), 3).invoke() }
        // The exact message carries the file size, 1, from the single "x" written above.
        assertEquals("not a zip: size=1", error.message)
    }
}
