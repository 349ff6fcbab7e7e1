/*
 * Hands out lazily created, process-wide instances of three singleton types and of a main-thread
 * executor, and maps biometric error codes to localized messages. Each getter reads its static
 * holder field without locking first and locks on the holder class only while the field is still
 * null. The lock makes only one thread at a time build the instance. getErrorString depends only
 * on its arguments.
 */
package app.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import tasks.ExecutorHolder;
import tasks.LockoutSingleton;
import tasks.MainHandlerExecutor;
import tasks.PromptSingleton;
import tasks.SettingsSingleton;

public abstract class BiometricHelper {
    public static PromptSingleton getPromptInstance() {
        PromptSingleton instance;
        if (PromptSingleton.instance != null) {
            instance = PromptSingleton.instance;
        } else {
            // The field is checked again under the lock because another thread may have set it
            // between the first read and acquiring the lock; without this, two instances could be
            // built.
            synchronized (PromptSingleton.class) {
                if (PromptSingleton.instance == null) {
                    PromptSingleton.instance = new PromptSingleton(0);
                }
            }

            instance = PromptSingleton.instance;
        }

        return instance;
    }

    /**
     * A null context returns an empty string, and nothing is logged. Codes 2 to 6 and 8 are logged
     * as unknown and get the same generic message as codes outside the switch, and codes 7 and 9
     * share one message. For example, 9 returns the same string as 7, while 13 logs "Unknown error
     * code: 13" and falls back to the generic message.
     */
    public static String getErrorString(Context context, int errorCode) {
        if (context == null) {
            return "";
        } else {
            String errorString;
            switch (errorCode) {
                case 1 -> errorString = context.getString(2131689569);
                case 2, 3, 4, 5, 6, 8 -> {
                    Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                    errorString = context.getString(2131689533);
                }
                case 7, 9 -> errorString = context.getString(2131689571);
                case 10 -> errorString = context.getString(2131689573);
                case 11 -> errorString = context.getString(2131689572);
                case 12 -> errorString = context.getString(2131689570);
                default -> {
                    Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                    errorString = context.getString(2131689533);
                }
            }

            return errorString;
        }
    }

    public static SettingsSingleton getSettingsInstance() {
        SettingsSingleton instance;
        if (SettingsSingleton.instance != null) {
            instance = SettingsSingleton.instance;
        } else {
            synchronized (SettingsSingleton.class) {
                if (SettingsSingleton.instance == null) {
                    SettingsSingleton.instance = new SettingsSingleton(0);
                }
            }

            instance = SettingsSingleton.instance;
        }

        return instance;
    }

    public static LockoutSingleton getLockoutInstance() {
        LockoutSingleton instance;
        if (LockoutSingleton.instance != null) {
            instance = LockoutSingleton.instance;
        } else {
            synchronized (LockoutSingleton.class) {
                if (LockoutSingleton.instance == null) {
                    LockoutSingleton.instance = new LockoutSingleton();
                }
            }

            instance = LockoutSingleton.instance;
        }

        return instance;
    }

    public static MainHandlerExecutor getMainHandlerExecutor() {
        MainHandlerExecutor executor;
        if (ExecutorHolder.executor != null) {
            executor = ExecutorHolder.executor;
        } else {
            synchronized (ExecutorHolder.class) {
                if (ExecutorHolder.executor == null) {
                    // The handler is bound to the main Looper, so every task given to this
                    // executor runs on the main thread.
                    ExecutorHolder.executor = new MainHandlerExecutor(
                        new Handler(Looper.getMainLooper()));
                }
            }

            executor = ExecutorHolder.executor;
        }

        return executor;
    }
}
