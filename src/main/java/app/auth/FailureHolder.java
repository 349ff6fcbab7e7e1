/*
 * Wraps a Throwable that must not be null; the static block builds one instance around a kind-0
 * PreallocatedException and keeps no reference to it.
 */
package app.auth;

import java.util.Objects;

public final class FailureHolder {
    public final Throwable exception;

    static {
        new FailureHolder(new PreallocatedException("Failure occurred while trying to finish a future.", 0));
    }

    public FailureHolder(Throwable exception) {
        Objects.requireNonNull(exception);
        this.exception = exception;
    }
}
