// Stand-in for a library's pending result, which no registry serves.
package jobs

class PendingResult(@JvmField val value: Any?)
