/*
 * Steps a manual clock and virtual time through SlidingWindowRateLimiter. Worked trace: at 0 two
 * acquires pass and the third is refused, and at 15_000 acquiring is still refused. A report of 2
 * arrives between 9_999 and 10_001 of virtual time, and at 29_999 acquiring is still refused. At
 * 30_000 a new window admits two again, and a second report of 2 follows 10_001 later.
 */
package app.ratelimit

import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlidingWindowRateLimiterTest {
    @Test
    fun atMostMaxEventsPerWindowAndOneOverflowReportAfterItsDelay() = runTest {
        var now = 0L
        val reports = mutableListOf<Int>()
        // The clock reads now, so the test moves time by assignment. Passing this as the scope
        // makes the report delay run on runTest's virtual time.
        val limiter = SlidingWindowRateLimiter({ now }, 2, 30, 10, this) { reports.add(it) }
        // Two acquires pass and the third is refused in the same window.
        assertEquals(listOf(true, true, false), List(3) { limiter.tryAcquire() })
        now = 15_000
        assertEquals(false, limiter.tryAcquire())
        // The report has not fired just before its delay ends, and fires within the next 2 ms.
        advanceTimeBy(9_999)
        assertEquals(emptyList<Int>(), reports)
        advanceTimeBy(2)
        assertEquals(listOf(2), reports)
        now = 29_999
        assertEquals(false, limiter.tryAcquire())
        // At 30_000 the window restarts, one step after 29_999 was still refused.
        now = 30_000
        assertEquals(listOf(true, true, false), List(3) { limiter.tryAcquire() })
        // runCurrent runs tasks due exactly at the new virtual time, so the second report is
        // recorded before the check.
        advanceTimeBy(10_001)
        runCurrent()
        assertEquals(listOf(2, 2), reports)
    }
}
