// Stand-in for Google Fit's Field (com.google.android.gms.fitness.data): a plain stand-in, one named field of
// a data type with its value format.
package com.google.android.gms.fitness.data;

public final class Field {

    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_BPM = new Field("bpm", FORMAT_FLOAT);

    private final String name;
    private final int format;

    private Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }
}
