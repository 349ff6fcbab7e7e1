// Stand-ins for the crypto library's engine factory: create an engine from a provider.
package crypto

import java.security.Provider

fun interface CryptoProvider {
    fun create(algorithm: String, provider: Provider): Any
}

interface ProviderLookup {
    fun createWithAnyProvider(algorithm: String): Any
}
