/*
 * Singleton Handler2 whose class initialization binds five FeatureEntry numbers, each with
 * EncodingPolicy.DEFAULT, to Feature through PathMerger, and whose reject always throws the
 * failure StringUtils.failureFor builds.
 */
package app.auth;

import encoding.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FeatureRegistryG implements Handler2 {
    public static final FeatureRegistryG INSTANCE = new FeatureRegistryG();

    static {
        // Entries go in ascending order and 3 is not among them, so the registered numbers are 1,
        // 2, 4, 5 and 6.
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(5, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(6, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        // Always throws, built from value; context is ignored.
        throw StringUtils.failureFor(value);
    }
}
