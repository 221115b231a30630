// Stand-in for Google Fit's Value (com.google.android.gms.fitness.data): a plain stand-in, the value of one
// field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private final int format;
    private float value;

    Value(int format) {
        this.format = format;
    }

    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        this.value = value;
    }
}
