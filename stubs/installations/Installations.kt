// Stand-in for the Firebase installations service, which no registry serves: one installation id per app.
package installations

import firebase.AppHandle
import java.util.UUID

class Installations private constructor(val app: AppHandle) {
    val id: String = UUID.randomUUID().toString()

    companion object {
        private val instances = HashMap<String, Installations>()

        @JvmStatic
        fun getInstance(app: AppHandle): Installations = synchronized(instances) {
            instances.getOrPut(app.name) { Installations(app) }
        }
    }
}
