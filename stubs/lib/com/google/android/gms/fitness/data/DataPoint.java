// Stand-in for Google Fit's DataPoint (com.google.android.gms.fitness.data): a plain stand-in, the values of
// one data source at one time.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Value[] values;
    private long timestampNanos;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        values = new Value[dataSource.getDataType().getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(dataSource.getDataType().getFields().get(i).getFormat());
        }
    }

    public static DataPoint create(DataSource dataSource) {
        return new DataPoint(dataSource);
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        timestampNanos = unit.toNanos(timestamp);
        return this;
    }

    public Value getValue(Field field) {
        int index = dataSource.getDataType().getFields().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field.getName() + " not a field of " + dataSource.getDataType().getName());
        }
        return values[index];
    }
}
