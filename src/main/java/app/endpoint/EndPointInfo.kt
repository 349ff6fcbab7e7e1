package app.endpoint

/** Where the agent sends its data: the beacon [url] and the application [key] (the app id). */
data class EndPointInfo(val url: String, val key: String)
