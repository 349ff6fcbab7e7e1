/*
 * Checks compatibility helpers under Robolectric: notification channels and builders, file moves,
 * and LifecycleCallback observers. Each observer test builds a LifecycleCallback from a leading
 * integer, a target and an item, then feeds it lifecycle events and checks the target.
 */
package app.compat

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.rules.model.RuleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenu

@RunWith(RobolectricTestRunner::class)
class CompatTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Reading this owner's lifecycle throws, which shows that the observers act on the event
     * alone.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }

    @Test
    fun createdChannelsAreListed() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        ApiCompat.createChannel(manager, NotificationChannel("bills", "Bills", NotificationManager.IMPORTANCE_DEFAULT))
        assertEquals(listOf("bills"), ApiCompat.getRingtones(manager).map { it.id })
        // The builder targets the channel, and hiding the badge leaves badgeIconType at 0.
        val builder = ApiCompat.createNotificationBuilder(context, "bills")
        ApiCompat.hideBadgeIcon(builder)
        assertEquals("bills", builder.build().channelId)
        assertEquals(0, builder.build().badgeIconType)
    }

    @Test
    fun moveFileReplacesTheTargetOrReportsFailure() {
        val source = folder.newFile("a").apply { writeText("new") }
        val target = folder.newFile("b").apply { writeText("old") }
        assertTrue(ApiCompat.moveFile(source, target))
        assertEquals("new", target.readText())
        // The source is gone after the first move, so a second move reports false instead of
        // throwing.
        assertFalse(ApiCompat.moveFile(source, target))
    }

    @Test
    fun menuProviderIsRemovedOnDestroy() {
        var created = 0
        val provider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) { created++ }
            override fun onMenuItemSelected(menuItem: MenuItem) = false
        }
        val helper = MenuHostHelper {}
        helper.addMenuProvider(provider)
        // ON_STOP keeps the provider, so the next menu creation calls it. After ON_DESTROY it is
        // removed, which keeps created at 1.
        val observer = LifecycleCallback(0, helper, provider)
        val menu = RoboMenu()
        val inflater = MenuInflater(RuntimeEnvironment.getApplication())
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        helper.onCreateMenu(menu, inflater)
        observer.onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
        helper.onCreateMenu(menu, inflater)
        assertEquals(1, created)
    }

    @Test
    fun entryIsVisibleWhileStarted() {
        val entry = RuleItem("dialog") { _, _, _ -> }
        val visible = ArrayList<RuleItem>()
        val observer = LifecycleCallback(1, visible, entry)
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        // A repeated ON_START does not add the entry twice, and ON_STOP takes it out again.
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(listOf(entry), visible)
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        assertEquals(emptyList<RuleItem>(), visible)
    }

    @Test
    fun backDispatcherIsHandedTheActivitysDispatcherOnCreate() {
        val registered = ArrayList<OnBackInvokedCallback>()
        val recording = object : OnBackInvokedDispatcher {
            override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) { registered.add(callback) }
            override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) { registered.remove(callback) }
        }
        val backDispatcher = OnBackPressedDispatcher()
        // An enabled callback gives the dispatcher something to register once it is handed a
        // platform dispatcher.
        backDispatcher.addCallback(object : OnBackPressedCallback(true) { override fun handleOnBackPressed() {} })
        val observer = LifecycleCallback(2, backDispatcher, RecordingActivity(recording))
        // ON_START registers nothing. Only ON_CREATE passes the activity's dispatcher, which then
        // registers one callback.
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertTrue(registered.isEmpty())
        observer.onStateChanged(owner, Lifecycle.Event.ON_CREATE)
        assertEquals(1, registered.size)
    }

    /**
     * Supplies the recording dispatcher as the activity's back-invocation dispatcher.
     */
    class RecordingActivity(private val dispatcher: OnBackInvokedDispatcher) : Activity() {
        override fun getOnBackInvokedDispatcher() = dispatcher
    }
}
