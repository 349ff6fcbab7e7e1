// Stand-in for the crypto library's secret key access token.
package secrets

class SecretKeyAccess
