// Stand-in for the crash reporter's background worker, which no registry serves.
package executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ListenerRegistry {
    @JvmField val worker: ExecutorService = Executors.newSingleThreadExecutor()
}
