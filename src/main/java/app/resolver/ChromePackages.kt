package app.resolver

/** The packages of Chrome's channels, told apart from the other browsers. */
object ChromePackages {
    @JvmField
    val PACKAGES: Collection<String> =
        setOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.google.android.apps.chrome")

    /** The same set under the name PackageNameFunction reads. */
    val excludedPackages get() = PACKAGES
}

typealias DetectorOptions = ChromePackages
