/*
 * Turns a Throwable into a three-element list: its string form, its simple class name, and its
 * cause with the full stack trace.
 */
package app.auth;

import android.util.Log;

import java.util.ArrayList;

public abstract class ThrowableDescriber {
    public static ArrayList describeThrowable(Throwable th) {
        ArrayList arrayList = new ArrayList<>(3);
        arrayList.add(th.toString());
        arrayList.add(th.getClass().getSimpleName());
        // A missing cause shows as "null" through string concatenation.
        arrayList.add("Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        return arrayList;
    }
}
