// Stand-in for the navigation channel's handler: the engine has no route state, so it takes the calls
// and answers each with no result.
package navigation

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NavigationHandler(@JvmField val kind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }
}
