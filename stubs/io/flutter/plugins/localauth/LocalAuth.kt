// Stand-in for the local_auth plugin's authentication callback (no registry serves Flutter plugins).
package io.flutter.plugins.localauth

open class b_2 {
    val results = ArrayList<Any?>()
    open fun onResult(result: Any?) {
        results.add(result)
    }
}
