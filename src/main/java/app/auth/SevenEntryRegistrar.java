/*
 * Registers seven Feature entries with PathMerger, numbered 1 to 7 and all with
 * EncodingPolicy.DEFAULT, when the class initializes, and exposes a singleton Handler2.
 */
package app.auth;

import encoders.Handler2;
import unnamed.PathMerger;
import util.StringUtils;

public final class SevenEntryRegistrar implements Handler2 {
    public static final SevenEntryRegistrar INSTANCE = new SevenEntryRegistrar();

    static {
        // INSTANCE is already set when this block runs, since static initializers run in source
        // order, and the entries are registered in ascending number from 1 to 7.
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(3, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(4, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(5, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(6, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createEntry(Feature.class, new FeatureEntry(7, EncodingPolicy.DEFAULT)));
    }

    @Override // encoders.Handler2
    public final void encode(Object value, Object target) {
        // Every call throws the exception that StringUtils.unsupportedOperation builds from value,
        // and target is never read.
        throw StringUtils.unsupportedOperation(value);
    }
}
