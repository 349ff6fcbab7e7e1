/*
 * Registers two Feature entries with PathMerger, numbered 1 and 2 with EncodingPolicy.DEFAULT,
 * when the class initializes, and exposes a singleton Handler2.
 */
package app.auth;

import encoders.Handler2;
import unnamed.PathMerger;
import util.StringUtils;

public final class TwoEntryAltRegistrar implements Handler2 {
    public static final TwoEntryAltRegistrar INSTANCE = new TwoEntryAltRegistrar();

    static {
        // These run once, in order, after INSTANCE is assigned.
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
    }

    @Override // encoders.Handler2
    public final void encode(Object value, Object target) {
        // Always throws the exception built from value, and target is ignored.
        throw StringUtils.unsupportedOperation(value);
    }
}
