/*
 * Singleton Handler2 whose handle always throws. Loading the class registers six maps through
 * PathMerger.register, built from Feature.class with registration tags 1 to 6.
 */
package app.auth;

import app.util.StringUtils;
import app.encoding.Handler2;
import unnamed.PathMerger;

public final class UnsupportedCodecL implements Handler2 {
    public static final UnsupportedCodecL INSTANCE;

    static {
        // The six registrations run once, during class initialization, which is triggered by first
        // use of the class, such as reading INSTANCE.
        INSTANCE = new UnsupportedCodecL();
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(1, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(2, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(3, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(4, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(5, EncodingMode.DEFAULT)));
        PathMerger.register(PathMerger.buildMap(Feature.class, new EncoderRegistration(6, EncodingMode.DEFAULT)));
    }

    @Override
    public final void handle(final Object value, final Object context) {
        // The exception comes from StringUtils.unsupportedOperation applied to the rejected value
        // and is thrown in place of any encoding.
        throw StringUtils.unsupportedOperation(value);
    }
}
