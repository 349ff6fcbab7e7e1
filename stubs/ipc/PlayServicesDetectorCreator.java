// Stand-in for the Play-services side of the native barcode detector (a remote process that no registry serves):
// the creator binder answers transaction 1 with a detector binder in that process (ipc.PlayServicesDetector, which
// reads codes with ZXing).
package ipc;

import android.os.Parcel;
import app.auth.BaseDetector;
import app.auth.BinderServiceClient;
import app.auth.DetectorOptions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class PlayServicesDetectorCreator extends BaseDetector {
    public static final String DESCRIPTOR = "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator";
    public static final String DETECTOR = "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector";

    public PlayServicesDetectorCreator() {
        // Remote: the descriptor is set but no local object is handed out.
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    public BinderServiceClient createNativeDetector(IObjectWrapper context, DetectorOptions options) {
        PlayServicesDetector detector = new PlayServicesDetector(options == null ? 0 : options.formats);
        detector.attachInterface(null, DETECTOR);
        return new BinderServiceClient(detector, DETECTOR, 4);
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        DetectorOptions options = data.readInt() == 0 ? null : DetectorOptions.CREATOR.createFromParcel(data);
        BinderServiceClient detector = createNativeDetector(context, options);
        reply.writeNoException();
        reply.writeStrongBinder(detector == null ? null : detector.asBinder());
        return true;
    }
}
