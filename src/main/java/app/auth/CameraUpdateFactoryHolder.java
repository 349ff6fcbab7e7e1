/*
 * Holds a process-wide CameraUpdateDelegate, which must be assigned to cameraUpdateFactory before
 * getCameraUpdateFactory is called.
 */
package app.auth;

import com.google.android.gms.common.internal.Preconditions;
import app.maps.CameraUpdateDelegate;

public abstract class CameraUpdateFactoryHolder {
    public static CameraUpdateDelegate cameraUpdateFactory;

    public static CameraUpdateDelegate getCameraUpdateFactory() {
        final CameraUpdateDelegate factory = CameraUpdateFactoryHolder.cameraUpdateFactory;
        // Throws NullPointerException with this message while the field is unset.
        Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
        return factory;
    }
}
