package app.resolver

/** The packages of Chrome's channels, told apart from the other browsers. */
object ChromePackages {
    @JvmField
    val PACKAGES: Collection<String> =
        setOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.google.android.apps.chrome")
    val excludedPackages get() = PACKAGES
}

/** PackageNameFunction's name for it. */
typealias DetectorOptions = ChromePackages
