// The Play services task source (served: play-services-tasks) under the name the callers use.
package app.taskcompletion

typealias TaskCompletionSource<T> = com.google.android.gms.tasks.TaskCompletionSource<T>
