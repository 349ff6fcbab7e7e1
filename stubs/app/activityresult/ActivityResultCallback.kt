// androidx.activity's result callback and result (served) under the names the files use.
package app.activityresult

typealias ActivityResultCallback<T> = androidx.activity.result.ActivityResultCallback<T>
typealias ActivityResult = androidx.activity.result.ActivityResult
