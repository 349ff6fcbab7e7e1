/*
 * Singleton Handler2 whose handle always throws. Class initialization registers five maps through
 * PathMerger.register, each built from Feature.class with one of the tags 1 to 5.
 */
package app.auth;

import app.util.StringUtils;
import app.encoding.Handler2;
import unnamed.PathMerger;

public final class UnsupportedCodecJ implements Handler2 {
    public static final UnsupportedCodecJ INSTANCE;

    static {
        // The registrations run once, during class initialization, which is triggered by first use
        // of the class, such as reading INSTANCE.
        INSTANCE = new UnsupportedCodecJ();
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(3, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(4, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(5, EncodingMode.DEFAULT)));
    }

    @Override
    public final void handle(final Object value, final Object context) {
        // Throws the exception StringUtils.unsupportedOperation builds from the value.
        throw StringUtils.unsupportedOperation(value);
    }
}
