/*
 * Abstract Runnable base type that declares no members of its own.
 */
package app.auth;

public abstract class RunnableBase implements Runnable {
}
