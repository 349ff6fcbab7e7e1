package app.ratelimit

import app.time.TimeProvider
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sliding window rate limiter: allows up to maxEvents per window of windowSeconds.
 * Overflow events are counted and reported as a summary reportDelaySeconds after
 * the first overflow.
 */
class SlidingWindowRateLimiter(
    private val timeProvider: TimeProvider,
    private val maxEvents: Int,
    private val windowSeconds: Int,
    private val reportDelaySeconds: Int,
    private val coroutineScope: CoroutineScope,
    private val summaryReceiver: (discardedCount: Int) -> Unit
) {
    private val timestamps = LinkedList<Long>()
    private val pending = AtomicInteger(0)

    fun tryAcquire(): Boolean {
        // Eviction, the size check and the add happen under one lock, so the count never exceeds
        // maxEvents.
        synchronized(timestamps) {
            val now = timeProvider.now()
            // An entry exactly windowSeconds old is evicted. For example, with a 60 s window at now
            // 120000 the window starts at 60000, so 60000 goes.
            val windowStart = now - windowSeconds.seconds.inWholeMilliseconds

            // Evict old timestamps
            while (timestamps.isNotEmpty() && timestamps.peek()!! <= windowStart) {
                timestamps.poll()
            }

            if (timestamps.size < maxEvents) {
                // Rejected calls add no timestamp.
                timestamps.add(now)
                return true
            }

            // Window full — count as pending
            if (pending.getAndIncrement() == 0) {
                // First overflow since the last report: schedule summary report
                coroutineScope.launch {
                    delay(reportDelaySeconds.seconds)
                    val discarded = pending.getAndSet(0)
                    summaryReceiver.invoke(discarded)
                }
            }
            return false
        }
    }
}
