// Stand-in for the logging library's protobuf data context: each field an encoder adds is written by the served
// firebase-encoders-proto, a nested message through the object encoder registered for its class.
package app.auth;

import app.encoding.EncoderContext;
import app.encoding.FieldSpec;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import encoders.Encoder;
import encoders.FieldDescriptor;
import encoders.ValueWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class ProtoWriter implements ValueWriter, EncoderContext {
    private final OutputStream out;
    private final ProtobufEncoder encoder;
    private final ObjectEncoderContext context;

    /**
     * The valueEncoders argument is never read in this stub, unlike the library's data context,
     * which writes a value of a class those value encoders cover through its value encoder; here
     * such a value goes through the object encoders or the fallback.
     */
    public ProtoWriter(OutputStream out, HashMap objectEncoders, HashMap valueEncoders, ValueEncoderConfig fallback) {
        ProtobufEncoder.Builder builder = ProtobufEncoder.builder();
        for (Object o : objectEncoders.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            builder.registerEncoder((Class) entry.getKey(), adapt((Encoder) entry.getValue()));
        }
        builder.registerEncoder(Field.class, (ObjectEncoder<Field>) (field, ctx) -> ctx.add(field.descriptor, field.value));
        this.out = out;
        this.encoder = builder.registerFallbackEncoder(adapt(fallback)).build();
        this.context = null;
    }

    private ProtoWriter(ObjectEncoderContext context) {
        this.out = null;
        this.encoder = null;
        this.context = context;
    }

    private static ObjectEncoder<Object> adapt(Encoder encoder) {
        return (value, ctx) -> encoder.encode(value, new ProtoWriter(ctx));
    }

    @Override
    public ProtoWriter add(FieldDescriptor descriptor, Object value) throws IOException {
        com.google.firebase.encoders.FieldDescriptor.Builder field = com.google.firebase.encoders.FieldDescriptor.builder(descriptor.name);
        for (Object property : descriptor.properties.values()) {
            if (property instanceof Feature) {
                Feature feature = (Feature) property;
                field.withProperty(AtProtobuf.builder().tag(feature.getTag())
                        .intEncoding(Protobuf.IntEncoding.valueOf(feature.getIntEncoding().name())).build());
            }
        }
        if (context != null) {
            context.add(field.build(), value);
        } else {
            out.write(encoder.encode(new Field(field.build(), value)));
        }
        return this;
    }

    @Override
    public ProtoWriter add(FieldSpec descriptor, Object value) throws IOException {
        return add((FieldDescriptor) descriptor, value);
    }

    private static final class Field {
        final com.google.firebase.encoders.FieldDescriptor descriptor;
        final Object value;

        Field(com.google.firebase.encoders.FieldDescriptor descriptor, Object value) {
            this.descriptor = descriptor;
            this.value = value;
        }
    }
}
