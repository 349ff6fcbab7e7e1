// Stand-in for a library's time limiter: its scheduler and time unit.
package limits

import runtime.Scheduler
import java.util.concurrent.TimeUnit

class TimeoutLimiter(val scheduler: Scheduler, val unit: TimeUnit)
