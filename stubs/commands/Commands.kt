// Stand-in for a command run by TaskLambda.
package commands

fun interface Command {
    fun invoke()
}
