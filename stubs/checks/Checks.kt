// Stand-in for a library's precondition checks, which no registry serves.
package checks

object Conditions {
    @JvmStatic
    fun state(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }

    @OptIn(kotlin.contracts.ExperimentalContracts::class)
    @JvmStatic
    fun <T> notNull(reference: T?): T {
        kotlin.contracts.contract { returns() implies (reference != null) }
        return reference ?: throw NullPointerException("null reference")
    }
}
