/*
 * Node of a singly linked list that pairs a Runnable with the Executor that runs it.
 */
package app.auth;

import java.util.concurrent.Executor;

public final class ListenerNode {
    /**
     * EMPTY has a null runnable and executor; the atomic helpers swap it in as the list head.
     */
    public static final ListenerNode EMPTY = new ListenerNode();

    public final Runnable runnable;

    public final Executor executor;

    public ListenerNode next;

    public ListenerNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }

    public ListenerNode() {
        this.runnable = null;
        this.executor = null;
    }
}
