/*
 * Encodes a FloatBounds value as five named fields through the encoders ValueWriter API. The
 * static block builds one FieldDescriptor per field, each tied to a Feature entry numbered 1 to 5.
 * encode then writes the five FloatBounds components to those descriptors in the same order.
 */
package app.auth;

import java.io.IOException;
import java.util.HashMap;
import encoders.FieldDescriptor;
import encoders.Handler2;
import encoders.ValueWriter;
import app.bridge2.InteropUtils;
import unnamed.PathMerger;

public final class BoundingBoxWriter implements Handler2 {
    public static final BoundingBoxWriter INSTANCE = new BoundingBoxWriter();
    /**
     * Each descriptor is built once in the static block, and its property map passes through
     * InteropUtils.unmodifiableCopy before it is stored.
     */
    public static final FieldDescriptor xMin;
    public static final FieldDescriptor yMin;
    public static final FieldDescriptor xMax;
    public static final FieldDescriptor yMax;
    public static final FieldDescriptor confidenceScore;

    static {
        Class<Feature> cls = Feature.class;
        // Each map ties the Feature type to a FeatureEntry whose number matches the field's place
        // in encode, from 1 for xMin up to 5 for confidenceScore.
        HashMap xMinProperties = PathMerger.createMap(cls, new FeatureEntry(1, EncodingPolicy.DEFAULT));
        xMin = new FieldDescriptor("xMin", InteropUtils.unmodifiableCopy(xMinProperties));
        HashMap yMinProperties = PathMerger.createMap(cls, new FeatureEntry(2, EncodingPolicy.DEFAULT));
        yMin = new FieldDescriptor("yMin", InteropUtils.unmodifiableCopy(yMinProperties));
        HashMap xMaxProperties = PathMerger.createMap(cls, new FeatureEntry(3, EncodingPolicy.DEFAULT));
        xMax = new FieldDescriptor("xMax", InteropUtils.unmodifiableCopy(xMaxProperties));
        HashMap yMaxProperties = PathMerger.createMap(cls, new FeatureEntry(4, EncodingPolicy.DEFAULT));
        yMax = new FieldDescriptor("yMax", InteropUtils.unmodifiableCopy(yMaxProperties));
        HashMap confidenceScoreProperties = PathMerger.createMap(cls, new FeatureEntry(5, EncodingPolicy.DEFAULT));
        confidenceScore = new FieldDescriptor("confidenceScore", InteropUtils.unmodifiableCopy(confidenceScoreProperties));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // Both casts throw ClassCastException when the value is not a FloatBounds or the writer is
        // not a ValueWriter, and nothing is written in that case.
        FloatBounds floatBounds = (FloatBounds) value;
        ValueWriter valueWriter = (ValueWriter) writer;
        Float f = floatBounds.first;
        // Writes follow the numbering: first goes to xMin, then second, third, fourth and fifth go
        // to yMin, xMax, yMax and confidenceScore.
        valueWriter.add(BoundingBoxWriter.xMin, f);
        valueWriter.add(BoundingBoxWriter.yMin, floatBounds.second);
        valueWriter.add(BoundingBoxWriter.xMax, floatBounds.third);
        valueWriter.add(BoundingBoxWriter.yMax, floatBounds.fourth);
        valueWriter.add(BoundingBoxWriter.confidenceScore, floatBounds.fifth);
    }
}
