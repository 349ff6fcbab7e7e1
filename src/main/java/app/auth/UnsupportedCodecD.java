/*
 * Singleton Handler2 that rejects every value; class initialization registers two Feature.class
 * maps, with tags 1 and 2, through PathMerger.
 */
package app.auth;

import app.util.StringUtils;
import app.encoding.Handler2;
import unnamed.PathMerger;

public final class UnsupportedCodecD implements Handler2 {
    public static final UnsupportedCodecD INSTANCE;

    static {
        INSTANCE = new UnsupportedCodecD();
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));
    }

    @Override
    public final void handle(final Object value, final Object context) {
        // Throws the exception StringUtils.unsupportedOperation builds from the value, so nothing
        // is ever encoded.
        throw StringUtils.unsupportedOperation(value);
    }
}
