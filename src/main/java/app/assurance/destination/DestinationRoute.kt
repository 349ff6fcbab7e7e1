package app.assurance.destination

/** The routes of the session activity's navigation graph. */
enum class DestinationRoute(val path: String) {
    PIN("PinCode"),
    QUICK_CONNECT("QuickConnect"),
    STATUS("Status"),
    ERROR("Error"),
    UNKNOWN("Unknown")
}
