// Stand-in for the HTTP client's connection and its TLS handshake.
package connection

import java.security.cert.Certificate

class Handshake(private val certificates: List<Certificate>) {
    fun peerCertificates(): List<Certificate> = certificates
}

class Connection(@JvmField val handshake: Handshake?)
