/*
 * Singleton Handler2 that, on class initialization, binds FeatureEntry numbers 1 and 2 with
 * EncodingPolicy.DEFAULT to Feature through PathMerger; reject always throws.
 */
package app.auth;

import encoding.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FeatureRegistryD implements Handler2 {
    public static final FeatureRegistryD INSTANCE = new FeatureRegistryD();

    static {
        // Runs once at class initialization, in this order.
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        // Always throws, built from value; context is ignored.
        throw StringUtils.failureFor(value);
    }
}
