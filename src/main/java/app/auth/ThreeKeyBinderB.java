/*
 * Handler2 whose encode throws the exception from StringUtils.unsupported. Class initialisation
 * registers three Feature maps with PathMerger, numbered 1 to 3.
 */
package app.auth;

import encoders.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class ThreeKeyBinderB implements Handler2 {
    public static final ThreeKeyBinderB INSTANCE = new ThreeKeyBinderB();

    static {
        // Runs once, when the class is first initialised.
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw StringUtils.unsupported(value);
    }
}
