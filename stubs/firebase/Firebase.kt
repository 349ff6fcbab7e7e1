// Stand-in for the Firebase app registry, which no registry serves: apps by name, until deleted.
package firebase

class FirebaseApp private constructor(@JvmField val name: String) {
    fun delete() {
        synchronized(apps) { apps.remove(name) }
    }

    companion object {
        private val apps = LinkedHashMap<String, FirebaseApp>()

        @JvmStatic
        fun initializeApp(name: String): FirebaseApp = synchronized(apps) { apps.getOrPut(name) { FirebaseApp(name) } }

        @JvmStatic
        fun getInstance(name: String): FirebaseApp =
            synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
    }
}
