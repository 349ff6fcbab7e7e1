package server

import app.metrics.BeaconConfig

/** The last valid configuration received from the server, with the key its app configurations were parsed under. */
data class ServerData(val config: BeaconConfig, val key: String?)
