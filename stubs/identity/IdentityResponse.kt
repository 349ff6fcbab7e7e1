// Stand-in for the identity extension's parsed server response.
package identity

class IdentityResponse {
    var ttl: Long = 0
    var blob: String? = null
    var errorMessage: String? = null
    var mid: String? = null
    var region: String? = null
    var optOutList: List<String>? = null
}
