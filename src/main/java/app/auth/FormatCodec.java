/*
 * Singleton Handler2 that writes a FormatHolder's format value into an EncoderContext under a
 * single FieldSpec named "format". That FieldSpec is built once during class initialization.
 */
package app.auth;

import java.io.IOException;
import java.util.HashMap;

import app.encoding.EncoderContext;
import app.encoding.FieldSpec;
import app.encoding.Handler2;
import app.bridge2.InteropUtils;
import unnamed.PathMerger;

public final class FormatCodec implements Handler2 {
    public static final FieldSpec formatDescriptor;
    public static final FormatCodec INSTANCE;

    static {
        INSTANCE = new FormatCodec();
        // The map built from Feature.class with registration tag 1 is wrapped by
        // InteropUtils.unmodifiableCopy before it becomes the descriptor's map.
        final HashMap map = PathMerger.buildMap(Feature.class, new EncoderRegistration(1, EncodingMode.DEFAULT));
        formatDescriptor = new FieldSpec("format", InteropUtils.unmodifiableCopy(map));
    }

    @Override
    public final void handle(final Object value, final Object context) throws IOException {
        // value must be a FormatHolder and context an EncoderContext; anything else fails the cast.
        ((EncoderContext)context).add(FormatCodec.formatDescriptor, ((FormatHolder)value).format);
    }
}
