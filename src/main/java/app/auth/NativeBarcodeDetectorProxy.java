/*
 * Client proxy that asks a remote binder to create a barcode detector. createNativeDetector packs
 * a wrapped binder and the detector options into a parcel, sends transaction 1, and turns the
 * binder in the reply into a BinderServiceClient.
 */
package app.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;
import ipc.RemoteCreator;

public final class NativeBarcodeDetectorProxy extends RemoteCreator implements NativeDetectorApi {
    public final BinderServiceClient createNativeDetector(IObjectWrapper parcelBinder, DetectorOptions detectorOptions) {
        Parcel parcel;
        Parcel data = obtainData();
        ParcelWriterHelper.writeBinder(data, parcelBinder);
        // The 1 ahead of the options is the present-object marker that AIDL-style readers expect
        // before a parcelable.
        data.writeInt(1);
        detectorOptions.writeToParcel(data, 0);
        parcel = transact(data, 1);
        IBinder binder = parcel.readStrongBinder();
        BinderServiceClient detector;
        // A null binder in the reply yields a null detector.
        if (binder == null) {
            detector = null;
        } else {
            // In the same process the local object is reused when it is already a
            // BinderServiceClient; otherwise the remote binder is wrapped with the descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            detector = local instanceof BinderServiceClient ? (BinderServiceClient) local
                    : new BinderServiceClient(binder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 4);
        }
        // The reply is recycled only after its binder has been read.
        parcel.recycle();
        return detector;
    }

    public NativeBarcodeDetectorProxy(IBinder binder, String descriptor, int type) {
        super(binder, descriptor, type);
    }
}
