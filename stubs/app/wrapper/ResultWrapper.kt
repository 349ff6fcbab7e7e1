// androidx.activity's synchronous result of a contract (served) under the name the files use.
package app.wrapper

typealias ResultWrapper = androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>
