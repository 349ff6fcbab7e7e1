// Stand-in for a library callback that reports a failure by throwing, which no registry serves.
package handlers

interface TaskFailureHandler {
    fun throwError(): Any?
}
