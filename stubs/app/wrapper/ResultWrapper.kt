// Stand-in for androidx.activity's synchronous result of a contract.
package app.wrapper

class ResultWrapper(@JvmField val result: Any?)
