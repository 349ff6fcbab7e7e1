package app.auth;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of the native barcode detector creator. Transaction 1 creates a detector for the
 * wrapped context and the options, or returns none.
 */
public interface NativeDetectorApi extends IInterface {
    BinderServiceClient createNativeDetector(IObjectWrapper context, DetectorOptions options);
}
