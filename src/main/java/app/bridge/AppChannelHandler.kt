/*
 * Answers Flutter method channel calls for the host activity, choosing the behaviour by the mode
 * given at construction. In mode 0, "initAEP" reads an "appId" string from the argument map and
 * passes it to the activity's initAep. In any other mode, "launchIntent" builds the launch intent
 * for a named package, optionally sets its action, flags and string extras, and starts it from the
 * application context. Every call ends in success, an error or notImplemented.
 */
package app.bridge

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.enel.mobile.xyourban.MainActivity

/**
 * Handles method channel calls from the Flutter side.
 * Mode 0 answers "initAEP", any other mode answers "launchIntent".
 */
class AppChannelHandler(
    val activity: MainActivity,
    val mode: Int
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (mode) {
            0 -> {
                if (call.method == "initAEP") {
                    try {
                        // A non-map argument becomes an empty map, so a missing appId is answered
                        // with INVALID_ARGS instead of throwing.
                        val arguments = call.arguments as? Map<String, Any> ?: emptyMap()
                        val appId = arguments["appId"] as? String
                        if (appId != null) {
                            activity.initAep(appId)
                            result.success(null)
                        } else {
                            result.error(null, "INVALID_ARGS", "Invalid arguments for initAEP")
                        }
                    } catch (e: Exception) {
                        // Any exception thrown by initAep is also reported to Flutter as
                        // INVALID_ARGS, with the exception text only in the log.
                        android.util.Log.e("initLibMethodChannel", e.toString())
                        result.error(
                            null,
                            "INVALID_ARGS",
                            "Invalid arguments for initAEP"
                        )
                    }
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                if (call.method == "launchIntent") {
                    try {
                        val arguments = call.arguments as? Map<String, Any>
                        arguments?.let { args ->
                            val applicationContext = activity.applicationContext
                            val packageManager = applicationContext.packageManager
                            try {
                                // A missing package name becomes an empty string;
                                // getLaunchIntentForPackage returns null when no launchable
                                // activity is found, and that case gets its own error code.
                                val intent = packageManager.getLaunchIntentForPackage(args["package"] as? String ?: "")
                                if (intent == null) {
                                    result.error(null, "CANNOT START INTENT", "Invalid package name or error creating intent")
                                    return
                                }
                                (args["action"] as? String)?.let { action -> intent.action = action }
                                (args["flags"] as? Int)?.let { flags -> intent.addFlags(flags) }
                                val extras = args["extra"] as? Map<*, *>
                                // Keys and values are cast to String; any other type throws, is
                                // caught by the inner catch and answered with INVALID_ARGS below.
                                extras?.forEach { (key, value) -> intent.putExtra(key as String?, value as String?) }
                                // The intent from getLaunchIntentForPackage carries
                                // FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity
                                // context needs.
                                applicationContext.startActivity(intent)
                                result.success(null)
                                // Returning here skips the fallback error below, so a successful
                                // launch is not also answered with an error.
                                return
                            } catch (e: Exception) {
                                android.util.Log.e("launchIntent", e.toString())
                            }
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("launchIntent", e.toString())
                    }
                    // Reached when the arguments are missing, an extra is not a string, the start fails
                    // or the package manager is unavailable
                    result.error(null, "INVALID_ARGS", "Invalid arguments for launchIntent")
                } else {
                    result.notImplemented()
                }
            }
        }
        return
    }
}
