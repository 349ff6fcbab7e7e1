// Stand-in for a holder of the app's context that a library passes to its callbacks; nothing reads it.
package context

class ContextHolder
