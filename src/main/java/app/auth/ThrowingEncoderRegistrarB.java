/*
 * Shares a single Handler2 whose encode throws whatever StringUtils.unexpected builds from the
 * value, ignoring ctx. On class initialization it builds descriptors that pair EncoderMarker with
 * registrations tagged 1, 2 and 3 in DEFAULT mode, and keeps none of them.
 */
package app.auth;

import encoders.Handler2;
import layout.StringUtils;
import unnamed.PathMerger;

public final class ThrowingEncoderRegistrarB implements Handler2 {

    public static final ThrowingEncoderRegistrarB INSTANCE = new ThrowingEncoderRegistrarB();

    @Override
    public final void encode(Object value, Object ctx) {
        throw StringUtils.unexpected(value);
    }

    static {
        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(3, EncodingMode.DEFAULT)));
    }
}
