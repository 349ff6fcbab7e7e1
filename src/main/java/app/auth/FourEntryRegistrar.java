/*
 * Registers four Feature entries with PathMerger, numbered 1 to 4 and all using
 * EncodingPolicy.DEFAULT, when the class initializes, and exposes a singleton Handler2.
 */
package app.auth;

import encoders.Handler2;
import unnamed.PathMerger;
import util.StringUtils;

public final class FourEntryRegistrar implements Handler2 {
    public static final FourEntryRegistrar INSTANCE = new FourEntryRegistrar();

    static {
        // Static initializers run in source order, so INSTANCE already exists when these four
        // registrations run, in ascending number.
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
    }

    @Override // encoders.Handler2
    public final void encode(Object value, Object target) {
        // Every call throws the exception that StringUtils.unsupportedOperation builds from value,
        // and target is ignored.
        throw StringUtils.unsupportedOperation(value);
    }
}
