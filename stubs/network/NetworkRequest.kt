// Stand-in for the mobile SDK's network request.
package network

import mobilecore.HttpMethod

class NetworkRequest(
    val url: String,
    val method: HttpMethod,
    val body: ByteArray?,
    val headers: Map<String, String>,
    val connectTimeout: Int,
    val readTimeout: Int,
)
