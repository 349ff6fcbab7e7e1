/*
 * Immutable set of five Float values copied from a BinaryMessengerHolder when the object is built.
 */
package app.auth;

import data.BinaryMessengerHolder;

public final class FloatBounds {

    public final Float first;

    public final Float second;

    public final Float third;

    public final Float fourth;

    public final Float fifth;

    public FloatBounds(BinaryMessengerHolder builder) {
        // Each builder field is cast to Float, so a field holding another type throws
        // ClassCastException here.
        this.first = (Float) builder.first;
        this.second = (Float) builder.second;
        this.third = (Float) builder.third;
        this.fourth = (Float) builder.fourth;
        this.fifth = (Float) builder.fifth;
    }
}
