// Stand-in for androidx.activity's result callback and result (the served AAR is not unpacked here).
package app.activityresult

import android.content.Intent

fun interface ActivityResultCallback<T> {
    fun onActivityResult(result: T)
}

class ActivityResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)
