/*
 * Supplies one shared Handler2 instance, INSTANCE, with which no call to encode succeeds: each
 * value becomes the exception that StringUtils.unexpected returns. The static block runs once,
 * when the class is first initialized, and pairs EncoderMarker with one EncoderRegistration per
 * tag, each in DEFAULT mode.
 */
package app.auth;

import encoders.Handler2;
import layout.StringUtils;
import unnamed.PathMerger;

/** Encoder whose encode always throws; the static block builds and discards tagged properties 1 to 5. */
public final class ThrowingEncoderRegistrarA implements Handler2 {

    public static final ThrowingEncoderRegistrarA INSTANCE = new ThrowingEncoderRegistrarA();

    @Override
    public final void encode(Object value, Object ctx) {
        // The exception is built from value alone; ctx is ignored.
        throw StringUtils.unexpected(value);
    }

    static {
        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(3, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(4, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(5, EncodingMode.DEFAULT)));
    }
}
