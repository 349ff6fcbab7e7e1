// Stand-in for the crypto library's provider policy resolver.
package resolve

class Resolver
