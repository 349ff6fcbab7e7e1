// Stand-in for the mobile SDK's hit queue completion: true drops the hit, false keeps it for a retry.
package hits

class HitResult(private val onComplete: (Boolean) -> Unit) {
    fun complete(done: Boolean) = onComplete(done)
}
