/*
 * Keeps encoder registries keyed by class and turns a Message2 into bytes. registerEncoder stores
 * an object encoder and drops any value encoder for the same class, so a class is never in both
 * maps after that call. encode wraps a byte buffer in a ProtoWriter that shares both maps and the
 * fallback, then runs the encoder registered for Message2, which must be registered first.
 */
package app.auth;

import encoderconfig.EncoderConfig;
import encoders.Encoder;
import com.google.firebase.encoders.EncodingException;
import encoders.Handler2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ProtoEncoder implements EncoderConfig {

    public static final ValueEncoderConfig DEFAULT_CONFIG = new ValueEncoderConfig(1);

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ValueEncoderConfig fallbackEncoder;

    public ProtoEncoder(HashMap objectEncoders_, HashMap valueEncoders_, ValueEncoderConfig fallback) {
        objectEncoders = objectEncoders_;
        valueEncoders = valueEncoders_;
        fallbackEncoder = fallback;
    }

    public ProtoEncoder() {
        objectEncoders = new HashMap();
        valueEncoders = new HashMap();
        fallbackEncoder = DEFAULT_CONFIG;
    }

    @Override
    public EncoderConfig registerEncoder(Class clazz, Handler2 encoder) {
        objectEncoders.put(clazz, encoder);
        valueEncoders.remove(clazz);
        return this;
    }

    public byte[] encode(Message2 object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ProtoWriter writer = new ProtoWriter(baos, objectEncoders, valueEncoders, fallbackEncoder);
            Encoder e = (Handler2)objectEncoders.get(Message2.class);
            if (e == null) {
                throw new EncodingException("No encoder for " + Message2.class);
            }
            e.encode(object, writer);
        } catch (IOException e) { }
        return baos.toByteArray();
    }
}
