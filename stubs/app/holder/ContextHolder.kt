// Stand-in for a library's holder of an event sink.
package app.holder

class ContextHolder(@JvmField val sink: Any?)
