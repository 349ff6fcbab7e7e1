/*
 * Handler2 that encodes nothing: encode throws whatever StringUtils.unsupported builds for the
 * given value. Loading the class registers five Feature maps with PathMerger, numbered 1 to 5.
 */
package app.auth;

import encoders.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FiveKeyBinder implements Handler2 {
    public static final FiveKeyBinder INSTANCE = new FiveKeyBinder();

    static {
        // These registrations run once, when the class is initialised, for example on first access
        // to INSTANCE.
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(5, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw StringUtils.unsupported(value);
    }
}
