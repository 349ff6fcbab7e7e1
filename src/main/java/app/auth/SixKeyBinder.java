/*
 * Handler2 whose encode throws the exception built by StringUtils.unsupported for the value. Class
 * initialisation registers six Feature maps with PathMerger, numbered 1 to 6.
 */
package app.auth;

import encoders.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class SixKeyBinder implements Handler2 {
    public static final SixKeyBinder INSTANCE = new SixKeyBinder();

    static {
        // These registrations run once, when the class is initialised, for example on first access
        // to INSTANCE.
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(5, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(6, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw StringUtils.unsupported(value);
    }
}
