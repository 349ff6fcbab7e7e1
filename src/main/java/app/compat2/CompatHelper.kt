/*
 * Holds one target object and an integer kind, and each method casts target to the type it needs,
 * so only a constructor whose target fits that method makes a call work; otherwise the cast throws
 * ClassCastException. The kind-only constructor builds a ScatterMap that mergeValue, removeValue
 * and removeFromAll use as a multimap, keeping one value or a ScatterSet of values per key. The
 * activity constructor prepares a BiometricViewModel and stores the fragment manager that
 * authenticate later uses to show the prompt. Other methods forward menu events from toolbars,
 * bridge WebView provider factories, try crypto providers in turn, post Volley responses and clean
 * up failed tasks.
 */
package app.compat2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.a0_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.a_2
import androidx.lifecycle.ViewModelProvider
import app.assurance.wrapper.DeliveryRunnable
import app.auth.BiometricUtils
import app.auth.WorkerRunnable
import com.enel.mobile.xyourban.R
import service.ServiceConnectionCallback
import wrappers.ActivityWrapper
import holders.ContextHolder
import secrets.SecretKeyAccess
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import io.flutter.plugins.googlemaps.o_2
import io.flutter.plugins.googlemaps.v_2
import io.flutter.plugins.localauth.b_2
import inject.Supplier
import compat.WebViewProviderCompat
import biometrics.BiometricManager
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import menu.MenuBuilder
import menu.MenuPresenter
import listeners.Consumer
import futures.WebViewProviderFactory
import http.ExecutorDelivery
import com.android.volley.Request
import com.android.volley.Response
import crypto.CryptoProvider
import crypto.ProviderLookup
import webview.FeatureProvider
import keys.SecretKeyHelper
import prompt.BiometricFragment
import prompt.BiometricViewModel
import prompt.DelayedStartTask
import collection.ScatterConstants
import collection.ScatterMap
import collection.ScatterSet
import maps.MapController
import mapmodel.Marker
import resolve.Resolver
import session.Task2
import delegates.DelegatingCallback
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.regex.Pattern

/**
 * The menu methods choose their branch by kind: 6 means target is an ActionMenuView, and any other
 * value means a Toolbar.
 */
class CompatHelper(@JvmField val target: Any?, @JvmField val kind: Int) : Supplier, MenuPresenter, ProviderLookup,
    FeatureProvider, Consumer, WebViewProviderFactory {
    /**
     * Kind 14 stores a compiled regex, 16 a new Resolver, and any other kind a fresh empty
     * ScatterMap, which is the target the multimap methods expect.
     */
    constructor (kind: Int) : this (
        when (kind)
        {
            14 -> Pattern.compile("dt\\.agent\\..*")
            16 -> Resolver()
            else -> {
                ScatterConstants.emptyGroup
                ScatterMap()
            }
        }, kind)

    /**
     * The handler is wrapped in an ExecutorDelivery with kind 8, and deliverResponse casts target
     * back to that type.
     */
    constructor (handler: Handler) : this (ExecutorDelivery(handler, 0), 8)

/**
 * Only the component name is kept as target, with kind 13.
 */
constructor (
    serviceConnectionCallback: ServiceConnectionCallback?,
    componentName: ComponentName?,
) : this (componentName, 13)

    /**
     * setUpAuth checks the arguments and fills the view model before the primary constructor runs,
     * so target is the activity's support fragment manager with kind 12.
     */
    constructor (
        activity: FragmentActivity?, executor: Executor?,
        callback: b_2?,
    ) : this (setUpAuth(activity, executor, callback), 12)

    override fun getSupportedFeatures2(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    // Several values under one key are kept together in a set.
    fun mergeValue(key: Any, value: Any) {
        // findInsertIndex gives a non-negative index for a key that is present, or the bitwise
        // inverse of a free slot when it is absent.
        val index = (target as ScatterMap).findInsertIndex(key)
        val absent = index < 0
        val existing = if (absent) null else (target as ScatterMap).values[index]
        var merged = value
        // A stored set gets the value added in place, a different single value is replaced by a
        // new set holding both, and the same reference stays as it is. Example: k holds "a";
        // merging "b" stores a set of a and b; merging "c" adds c to that set.
        if (existing != null) if (existing is ScatterSet<*>) {
            merged = existing
            (merged as ScatterSet<Any?>).add(value)
        } else if (existing !== value) {
            merged = ScatterSet<Any?>()
            merged.add(existing)
            merged.add(value)
        } else merged = existing
        if (absent) {
            // Example: index -5 inverts to slot 4, and both the key and the value are written
            // there.
            val slot = index.inv()
            (target as ScatterMap).keys[slot] = key
            (target as ScatterMap).values[slot] = merged
        } else {
            (target as ScatterMap).values[index] = merged
        }
    }

    fun authenticate(promptInfo: a0_2?) {
        // A null prompt info is rejected before anything else is checked.
        if (promptInfo == null) {
            throw IllegalArgumentException("PromptInfo cannot be null.")
        }
        // A null manager, or one whose state is already saved, only logs and returns, because
        // committing a fragment transaction after onSaveInstanceState throws on Android.
        val fragmentManager = target as FragmentManager?
        if (fragmentManager
            == null
        ) {
            Log.e(
                "BiometricPromptCompat",
                "Unable to start authentication. Client fragment manager was null."
            )
        } else if (fragmentManager
                .isStateSaved()
        ) {
            Log.e(
                "BiometricPromptCompat",
                "Unable to start authentication. Called after onSaveInstanceState()."
            )
        } else {
            // An existing fragment under the tag is reused, so repeated calls do not add a second
            // one. A new one is added and committed by the calls below before its activity is
            // read.
            var fragment = fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") as BiometricFragment?
            if (fragment
                == null
            ) {
                fragment = BiometricFragment()
                val transaction = a_2(fragmentManager)
                transaction.f(0, fragment, "androidx.biometric.BiometricFragment")
                transaction.e(true, true)
                fragmentManager.z(true)
                fragmentManager.D()
            }
            val activity = fragment.activity
            if (activity == null) {
                Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
            } else {
                val viewModel = fragment.viewModel
                viewModel.promptInfo = promptInfo
                // An authenticators value of 0 is treated as 255.
                var authenticators: Int = promptInfo.b
                if (authenticators == 0) {
                    authenticators = 255
                }
                // A crypto object is created only below API 30 when authenticators is 15. In every
                // other case it is set to null, so a value left in the view model by an earlier
                // call is not reused.
                if (Build.VERSION.SDK_INT < 30 && authenticators == 15) {
                    viewModel.cryptoObject = BiometricUtils.createCryptoObject()
                } else {
                    viewModel.cryptoObject = null
                }
                // The device-credential text is set only while the fragment manages that button;
                // otherwise the text is cleared.
                if (fragment.isManagingDeviceCredentialButton()) {
                    fragment.viewModel.negativeButtonText = fragment.getString(R.string.confirm_device_credential_password)
                } else {
                    fragment.viewModel.negativeButtonText = null
                }
                // If the fragment manages the credential button and canAuthenticate(255) is
                // nonzero, it marks that a result is awaited and opens the confirm-credential
                // activity. Otherwise a delayed prompt is posted after 600 ms, or the prompt is
                // shown at once.
                if (((fragment.isManagingDeviceCredentialButton()) && BiometricManager(ActivityWrapper(activity)).canAuthenticate(255) != 0)) {
                    fragment.viewModel.awaitingResult = true
                    fragment.launchConfirmCredentialActivity()
                } else if (fragment.viewModel.delayingPrompt) {
                    fragment.handler.postDelayed(
                        DelayedStartTask(fragment),
                        600
                    )
                } else {
                    fragment.showPrompt()
                }
            }
        }
    }

    override fun discard(result: Any?) {
        // Nothing to do on success.
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            6 -> {
                // With kind 6, A0 on the listener's toolbar is asked first. If A0 does not handle
                // the item, the item goes to the window callback with feature id 0, provided C0 is
                // set.
                val listener = (target as ActionMenuView).u0
                if (listener != null) {
                    val toolbar = (listener as o_2).d as Toolbar
                    if (toolbar.A0.onMenuItemSelected(item)) {
                        return true
                    }
                    val clickListener = toolbar.C0
                    return if (clickListener != null) {
                        ((clickListener as DelegatingCallback).delegate as ActionBarHost).decorToolbar.windowCallback.onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                }
            }
            else -> {
                // For any other kind, the result is false unless I0 exists and handles the item.
                val menuCallback = (target as Toolbar).I0
                return menuCallback != null && menuCallback.onMenuItemSelected(menu, item)
            }
        }
        // This line is reached only with kind 6 and a null u0 listener.
        return false
    }

    override fun get(): Any {
        // Each call builds a new WebViewProviderCompat from the Context held in the ContextHolder
        // target.
        return WebViewProviderCompat((target as ContextHolder).instance as Context)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // The object returned by the factory is cast through the support-library boundary utility
        // to the statics interface.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as (org.chromium.support_lib_boundary.StaticsBoundaryInterface)
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        // The converter is cast to its boundary interface the same way getStatics does it.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as (org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface)
    }

    override fun prepareMenu(menu: MenuBuilder) {
        when (kind) {
            6 -> {
                val callback = (target as ActionMenuView).p0
                if (callback != null) {
                    callback.prepareMenu(menu)
                }
            }
            else -> {
                val toolbar = target as Toolbar
                // Menu providers are asked to add their items when there is no n0 presenter, or
                // when its overflow menu is not showing; both branches run the same loop.
                val presenter = toolbar.d.n0
                if (presenter != null) {
                    if (!presenter.isOverflowMenuShowing()) {
                        val providers: Iterator<*> = toolbar.A0.menuProviders.iterator()
                        while (providers.hasNext()) {
                            val provider = providers.next() as androidx.fragment.app.a0_2
                            provider.a.t(menu)
                        }
                    }
                } else {
                    val providers: Iterator<*> = toolbar.A0.menuProviders.iterator()
                    while (providers.hasNext()) {
                        val provider = providers.next() as androidx.fragment.app.a0_2
                        provider.a.t(menu)
                    }
                }
                // After that, the I0 callback always gets the menu if it is set.
                val menuCallback = toolbar.I0
                if (menuCallback != null) {
                    menuCallback.prepareMenu(menu)
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun createWithAnyProvider(algorithm: String): Any {
        // Providers are tried in this fixed order, and names that Security does not know are
        // skipped.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val list = ArrayList<Provider>()
        for (i in 0..2) {
            val name = providerNames[i]
            val provider: Provider? = Security.getProvider(name)
            if (provider != null) {
                list.add(provider)
            }
        }
        var error: Exception? = null
        // The first provider whose create succeeds wins. Only the first exception is kept, as the
        // cause of the final error. If no provider is installed, that cause is null.
        for (provider in list) {
            try {
                return (target as CryptoProvider).create(algorithm, provider)
            } catch (e: Exception) {
                if (error == null) {
                    error = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", error)
    }

    fun deliverResponse(request: Request<*>, response: Response<*>, runnable: WorkerRunnable) {
        // The request is marked delivered and tagged "post-response" before the runnable is queued
        // on the ExecutorDelivery target.
        request.markDelivered()
        request.addMarker("post-response")
        (target as ExecutorDelivery).execute(
            DeliveryRunnable(
                request,
                response,
                runnable,
                6
            )
        )
    }

    fun removeValue(key: Any, value: Any): Boolean {
        val map = target as ScatterMap
        // A missing key returns false.
        val current = map.get(key)
        val removed = false
        if (current == null) {
            return removed
        }
        if (current
            is ScatterSet<*>
        ) {
            // For a set, the value is removed, and the key is dropped once the set is empty.
            // Example: k holds a set with only a; removing a empties it, so k is removed and true
            // is returned.
            val found = (current as ScatterSet<Any?>).remove(value)
            return if (found && current.isEmpty()) {
                map.remove(key)
                found
            } else {
                found
            }
        }
        // A single value is removed only if it equals the argument by ==, whereas mergeValue tests
        // identity.
        if (current == value) {
            map.remove(key)
            return true
        }
        return removed
    }

    fun removeFromAll(value: Any) {
        val map = target as ScatterMap
        val metadata = map.metadata
        // Each metadata Long packs eight one-byte slot entries. With fewer than two Longs there is
        // nothing to scan.
        val lastGroup = metadata.size - 2
        if (lastGroup < 0) return
        var groupIndex = 0
        while (true) {
            var group = metadata[groupIndex]
            // Groups whose slots are all empty or deleted are skipped.
            if ((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // The expression is 0 for every group before the last, which gives 8 slots, and 1
                // for the last group, which gives 7. Example: groupIndex 2 and lastGroup 2 give 8
                // - 1 = 7.
                val slotCount = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                for (slotOffset in 0 until slotCount) {
                    // A low byte below 128 marks an occupied slot, and shifting by 8 moves the
                    // next slot's byte into place. The slot number is groupIndex*8 plus the
                    // offset, so group 1 with offset 3 is slot 11.
                    if ((group and 0xffL) < 128L) {
                        val slot = (groupIndex shl 3) + slotOffset
                        val slotKey = map.keys[slot]
                        val slotValue = map.values[slot]
                        // A set loses the value and its slot is cleared once the set is empty. A
                        // single value clears the slot only when it is the same reference.
                        val emptied = if (slotValue
                            is ScatterSet<*>
                        ) {
                            (slotValue as ScatterSet<Any?>).remove(value)
                            slotValue.isEmpty()
                        } else {
                            (slotValue === value)
                        }
                        if (emptied) {
                            map.removeValueAt(slot)
                        }
                    }
                    group = group shr 8
                }
                // A group with fewer than eight slots is the last one, so the scan ends there.
                if (slotCount != 8) {
                    return
                }
            }
            if (groupIndex == lastGroup) {
                return
            }
            groupIndex = groupIndex + 1
        }
    }

    override fun isVisible(key: Marker): Boolean {
        // The result is true only when clickHandler exists and its j0.b accepts the c of the v_2
        // that markerManager maps to the marker.
        val controller = target as MapController
        val clickHandler = controller.clickHandler
        return if (clickHandler != null && clickHandler
                .j0
                .b(
                    (controller.markerManager.controllers.get(key) as v_2).c
                )
        ) true else false
    }

    override fun onFailure(throwable: Throwable) {
        // The failed task is closed and its listener notified first.
        val task = target as Task2
        task.close()
        task.listener.onClose()
        // Tasks that come before it in the group's snapshot are then closed and notified as well.
        // The loop stops at the task itself, so later tasks are left alone.
        for (other in task.group.snapshot()) {
            if (other === task) {
                break
            }
            other.close()
            other.listener.onClose()
        }
        // The task leaves the pending set while the group lock is held, so other users of that
        // lock never see a half-done removal.
        synchronized(task.group.lock) { (task.group.pending as LinkedHashSet<Any?>).remove(task) }
        return
    }

    companion object {
        @JvmStatic
        fun ofSecretKey(bytes: ByteArray, access: SecretKeyAccess?): CompatHelper {
            // A null access object throws NullPointerException. Otherwise the key bytes pass
            // through SecretKeyHelper.copyFrom and the result is stored with kind 11.
            if (access == null) {
                throw NullPointerException("SecretKeyAccess required")
            }
            return CompatHelper(SecretKeyHelper.copyFrom(bytes), 11)
        }

        @JvmStatic
        fun findCustomTabsPackage(
            context: Context,
            list: List<String?>?,
            ignoreDefault: Boolean,
        ): String? {
            val packageManager = context.packageManager
            var packages: List<String?>
            // A null list gives an empty candidate list, so only the default browser can be found.
            if (list == null) {
                packages = ArrayList<String?>()
            } else {
                packages = list
            }
            val intent: Intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("http://")
            )

            // 検出が無効にされていなければ、まずデフォルトのブラウザがカスタムタブをサポートしているか
            // チェックする。
            //
            // 1. デフォルトのブラウザーがカスタムタブをサポートしているか
            // 2. 推奨リストのブラウザ
            if (!ignoreDefault) {
                // When a handler for http resolves, its package goes first, followed by the
                // caller's list. It may appear twice, which does no harm because the first match
                // returns.
                val resolveActivity = packageManager.resolveActivity(intent, 0)
                if (resolveActivity != null) {
                    val defaultPackage = resolveActivity.activityInfo.packageName
                    val ordered = ArrayList<String?>(packages.size + 1)
                    ordered.add(defaultPackage)
                    if (list != null) {
                        ordered.addAll(list)
                    }
                    packages = ordered
                }
            }
            val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
            // Candidates are checked in order, and the first package that resolves the Custom Tabs
            // service is returned.
            for (packageName in packages) {
                serviceIntent.setPackage(packageName)
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    return packageName
                }
            }
            // From API 30 on, package visibility rules can hide other apps' services, so this case
            // only logs a warning before returning null.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                Log.w(
                    "CustomTabsClient",
                    "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName."
                )
            }
            return null
        }

        private fun setUpAuth(
            activity: FragmentActivity?,
            executor: Executor?,
            callback: b_2?,
        ): FragmentManager {
            // Activity and executor are both required; either one being null throws
            // IllegalArgumentException.
            if (activity == null) {
                throw java.lang.IllegalArgumentException("FragmentActivity must not be null.")
            } else {
                if (executor == null) {
                    throw java.lang.IllegalArgumentException("Executor must not be null.")
                } else {
                    val supportFragmentManager = activity.supportFragmentManager
                    // The executor and callback are stored on the view model scoped to the
                    // activity, where the biometric fragment can read them. The support fragment
                    // manager becomes target.
                    val viewModel =
                        ViewModelProvider.create(activity).get(BiometricViewModel::class) as BiometricViewModel?

                    viewModel?.executor = executor
                    viewModel?.callback = callback
                    return supportFragmentManager
                }
            }
        }
    }
}
