/*
 * Handler2 whose encode throws the exception from StringUtils.unsupported; class initialisation
 * registers two Feature maps, numbered 1 and 2, with PathMerger.
 */
package app.auth;

import encoders.Handler2;
import util.StringUtils;
import unnamed.PathMerger;

public final class TwoKeyBinderD implements Handler2 {
    public static final TwoKeyBinderD INSTANCE = new TwoKeyBinderD();

    static {
        // Runs once, at class initialisation.
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(1, EncodingPolicy.DEFAULT)));
        PathMerger.register(PathMerger.createMap(Feature.class, new FeatureEntry(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw StringUtils.unsupported(value);
    }
}
