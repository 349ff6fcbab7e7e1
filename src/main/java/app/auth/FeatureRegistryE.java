/*
 * Singleton Handler2 that, on class initialization, binds FeatureEntry 1 with
 * EncodingPolicy.DEFAULT to Feature through PathMerger; reject always throws.
 */
package app.auth;

import encoding.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class FeatureRegistryE implements Handler2 {
    public static final FeatureRegistryE INSTANCE = new FeatureRegistryE();

    static {
        PathMerger.build(PathMerger.bind(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        // Always throws; context is ignored.
        throw StringUtils.failureFor(value);
    }
}
