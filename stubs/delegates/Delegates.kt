// Stand-in for appcompat's click listener that forwards to a delegate.
package delegates

class DelegatingCallback(@JvmField val delegate: Any)
