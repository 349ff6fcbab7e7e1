/*
 * Shares a single Handler2 whose encode throws the exception StringUtils.unexpected builds from
 * the value. On class initialization it builds and then discards descriptors for EncoderMarker
 * registrations tagged 1 and 2 in DEFAULT mode.
 */
package app.auth;

import encoders.Handler2;
import layout.StringUtils;
import unnamed.PathMerger;

public final class ThrowingEncoderRegistrarC implements Handler2 {

    public static final ThrowingEncoderRegistrarC INSTANCE = new ThrowingEncoderRegistrarC();

    @Override
    public final void encode(Object value, Object ctx) {
        throw StringUtils.unexpected(value);
    }

    static {
        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));

        PathMerger.toDescriptor(
            PathMerger.withProperty(EncoderMarker.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));
    }
}
