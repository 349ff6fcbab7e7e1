/*
 * Singleton Handler2 that binds FeatureEntry numbers 1 to 3 with EncodingPolicy.DEFAULT to Feature
 * through PathMerger when the class initializes; reject always throws.
 */
package app.auth;

import encoding.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FeatureRegistryB implements Handler2 {
    public static final FeatureRegistryB INSTANCE = new FeatureRegistryB();

    static {
        // These run once, on first use of the class, after INSTANCE exists.
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        // Always throws, built from value; context is ignored.
        throw StringUtils.failureFor(value);
    }
}
