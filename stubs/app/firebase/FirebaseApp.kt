// Stand-in for the Firebase app and its options, which no registry serves: apps are kept by name, until deleted.
package app.firebase

import android.content.Context

class FirebaseOptions(
    @JvmField val applicationId: String?,
    @JvmField val apiKey: String?,
    @JvmField val databaseUrl: String?,
    @JvmField val gaTrackingId: String?,
    @JvmField val gcmSenderId: String?,
    @JvmField val storageBucket: String?,
    @JvmField val projectId: String?,
)

class FirebaseApp private constructor(
    @JvmField val applicationContext: Context,
    @JvmField val name: String,
    @JvmField val options: FirebaseOptions,
) {
    /**
     * This stub only removes the name from the registry, unlike Firebase, which also marks the app
     * deleted so its getters throw.
     */
    fun delete() {
        synchronized(apps) { apps.remove(name) }
    }

    companion object {
        private val apps = LinkedHashMap<String, FirebaseApp>()

        @JvmStatic
        fun initializeApp(context: Context, name: String, options: FirebaseOptions): FirebaseApp = synchronized(apps) {
            check(name !in apps) { "FirebaseApp name $name already exists!" }
            FirebaseApp(context.applicationContext ?: context, name, options).also { apps[name] = it }
        }

        @JvmStatic
        fun getInstance(name: String): FirebaseApp = synchronized(apps) {
            apps[name] ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
        }
    }
}
