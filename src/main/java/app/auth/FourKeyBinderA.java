/*
 * Handler2 whose encode throws the exception built by StringUtils.unsupported for the value. Class
 * initialisation registers four Feature maps with PathMerger, numbered 1 to 4.
 */
package app.auth;

import encoders.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FourKeyBinderA implements Handler2 {
    public static final FourKeyBinderA INSTANCE = new FourKeyBinderA();

    static {
        // Runs once, at class initialisation, such as the first access to INSTANCE.
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw StringUtils.unsupported(value);
    }
}
