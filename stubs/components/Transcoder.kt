// Stand-ins: the media transcoder's audio resampler (held, never called) and a library's pending value,
// which no registry serves.
package components

interface ContextHolder

class PendingValue(@JvmField val value: Any?)
