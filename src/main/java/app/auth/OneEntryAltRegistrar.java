/*
 * Registers one Feature entry, number 1 with EncodingPolicy.DEFAULT, with PathMerger when the
 * class initializes, and exposes a singleton Handler2.
 */
package app.auth;

import encoders.Handler2;
import unnamed.PathMerger;
import util.StringUtils;

public final class OneEntryAltRegistrar implements Handler2 {
    public static final OneEntryAltRegistrar INSTANCE = new OneEntryAltRegistrar();

    static {
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
    }

    @Override // encoders.Handler2
    public final void encode(Object value, Object target) {
        // Always throws the exception built from value, and target is ignored.
        throw StringUtils.unsupportedOperation(value);
    }
}
