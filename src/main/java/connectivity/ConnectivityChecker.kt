package connectivity

/** Tells whether the device is online; handed to the response parser. */
class ConnectivityChecker
