// Stand-in for the crash reporter's workers, which no registry serves: the disk writer runs its tasks
// one at a time on a background thread.
package registry

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ListenerRegistry {
    @JvmField
    val diskWriter: ExecutorService = Executors.newSingleThreadExecutor()
}
