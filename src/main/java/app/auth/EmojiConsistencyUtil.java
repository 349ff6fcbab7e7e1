/*
 * Fetches the platform emoji consistency set by reflection and returns it only when the call
 * succeeds, gives a non-null result and every element is an int[]. Every other outcome, including
 * any Throwable thrown along the way, gives an empty immutable set.
 */
package app.auth;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class EmojiConsistencyUtil {
    public static Set loadEmojiConsistencySet() {
        Set emptySet;
        try {
            Class<?> cls = Class.forName("android.text.EmojiConsistency");
            Method method = cls.getMethod("getEmojiConsistencySet", new Class[0]);
            // The receiver is null because the reflected method is static.
            Object result = method.invoke(null, new Object[0]);
            if (result == null)
                return Collections.emptySet();
            Set set = (Set) result;
            // Only accept the set when every element is an int[]
            boolean allIntArrays = true;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                if (!(iterator.next() instanceof int[])) {
                    allIntArrays = false;
                    break;
                }
            }
            // An empty returned set passes the loop untouched and is returned as is.
            if (allIntArrays)
                emptySet = set;
            else
                emptySet = Collections.emptySet();
            return emptySet;
        } catch (Throwable throwable) {
            return Collections.emptySet();
        }
    }
}
