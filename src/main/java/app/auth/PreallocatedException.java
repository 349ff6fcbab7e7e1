/*
 * Throwable carrying a message and an int kind. Its fillInStackTrace never calls the superclass,
 * so no stack frames are recorded. Instead it calls one of three synchronized methods, chosen by
 * kind, and each of them just returns this.
 */
package app.auth;

public final class PreallocatedException extends Throwable {
    public final int kind;

    public PreallocatedException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    private final synchronized Throwable selfForFirstKind() {
        return this;
    }

    private final synchronized Throwable selfForSecondKind() {
        return this;
    }

    private final synchronized Throwable selfForOtherKinds() {
        return this;
    }

    // no stack trace is captured
    @Override
    public final Throwable fillInStackTrace() {
        // Kinds 0 and 1 each have their own method, and any other value falls to the default case;
        // for example, kind 7 calls selfForOtherKinds.
        switch (this.kind) {
            case 0:
                selfForFirstKind();
                break;
            case 1:
                selfForSecondKind();
                break;
            default:
                selfForOtherKinds();
                break;
        }
        return this;
    }
}
