// Stand-in for a remembered key of a disposable effect.
package app.remember

class RememberedValue(@JvmField val key: Any?)
