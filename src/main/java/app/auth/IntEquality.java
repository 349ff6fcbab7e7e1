/*
 * One helper that compares two ints with == and returns true only when they are identical.
 */
package app.auth;

public abstract class IntEquality {
    public static final boolean isEqual(int first, int second) {
        return first == second;
    }
}
