/*
 * Singleton Handler2 that rejects every value; loading the class registers one Feature.class map
 * with tag 1 through PathMerger.
 */
package app.auth;

import app.util.StringUtils;
import app.encoding.Handler2;
import unnamed.PathMerger;

public final class UnsupportedCodecH implements Handler2 {
    public static final UnsupportedCodecH INSTANCE;

    static {
        INSTANCE = new UnsupportedCodecH();
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));
    }

    @Override
    public final void handle(final Object value, final Object context) {
        // Throws what StringUtils.unsupportedOperation builds from the value.
        throw StringUtils.unsupportedOperation(value);
    }
}
