/*
 * Singleton Handler2 whose class initialization binds FeatureEntry numbers 1 through 5, each with
 * EncodingPolicy.DEFAULT, to Feature through PathMerger, and whose reject always throws the
 * failure StringUtils.failureFor builds.
 */
package app.auth;

import encoding.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FeatureRegistryA implements Handler2 {
    public static final FeatureRegistryA INSTANCE = new FeatureRegistryA();

    static {
        // Static initializers run once, in source order, after INSTANCE is assigned, so the first
        // use of the class performs all five bindings.
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(5, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        // Never returns normally; the failure is built from value alone and context is ignored.
        throw StringUtils.failureFor(value);
    }
}
