/*
 * Immutable snapshot that copies six builder values, two strings, two Floats, a Long and a
 * FloatBounds, when it is built.
 */
package app.auth;

import records.RecordBuilder;

public final class RecordSnapshot {

    public final String primaryText;

    public final String secondaryText;

    public final Float primaryValue;

    public final Float secondaryValue;

    public final Long longValue;

    public final FloatBounds bounds;

    public RecordSnapshot(RecordBuilder builder) {
        // Each builder field is cast to its declared type, so a builder field holding another type
        // throws ClassCastException here.
        this.primaryText = (String) builder.first;
        this.secondaryText = (String) builder.second;
        this.primaryValue = (Float) builder.third;
        this.secondaryValue = (Float) builder.fourth;
        this.longValue = (Long) builder.fifth;
        this.bounds = (FloatBounds) builder.sixth;
    }
}
