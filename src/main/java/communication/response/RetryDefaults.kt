package communication.response

import kotlin.time.Duration.Companion.minutes

object RetryDefaults {
    /** The delay after a 429 response without a usable Retry-After header. */
    val defaultRetryDelay = 10.minutes
}
