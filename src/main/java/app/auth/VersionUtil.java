/*
 * Static helpers: extractBits returns the five bits starting at startBit, and normalizeVersion
 * turns a three-part dotted version into concatenated padded parts.
 */
package app.auth;

import kotlin.text.StringsKt;

public abstract class VersionUtil {

    public static final int extractBits(int number, int startBit) {
        // The mask keeps 0 to 31; for example, 96 with startBit 5 gives 96>>5 = 3, and 3 & 0x1f =
        // 3.
        return (number >> startBit) & 0x1f;
    }

    public static String normalizeVersion(String version) {
        String major;
        String minor;
        String patch;
        Object[] array = StringsKt.split(version, new String[]{"."}, false, 0).toArray(new String[0]);
        if (array.length != 3)
            return "000000";
        String v1 = (String) array[0];
        // Only one-character parts are padded, so 1.10.3 gives 011003.
        if (v1.length() == 1)
            v1 = "0" + v1;
        major = v1;
        String v2 = (String) array[1];
        if (v2.length() == 1)
            v2 = "0" + v2;
        minor = v2;
        String v3 = (String) array[2];
        if (v3.length() == 1)
            v3 = "0" + v3;
        patch = v3;
        return major + minor + patch;
    }
}
