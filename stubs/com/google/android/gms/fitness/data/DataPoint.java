// Stand-in for Google Fit: one reading over a time interval, kept with its original data source.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
  private final DataSource dataSource;
  private final long startMillis;
  private final long endMillis;
  private final Map<Field, Value> values;

  private DataPoint(Builder builder) {
    dataSource = builder.dataSource;
    startMillis = builder.startMillis;
    endMillis = builder.endMillis;
    values = builder.values;
  }

  public static Builder builder(DataSource dataSource) {
    return new Builder(dataSource);
  }

  public DataType getDataType() {
    return dataSource.getDataType();
  }

  public DataSource getOriginalDataSource() {
    return dataSource;
  }

  public Value getValue(Field field) {
    Value value = values.get(field);
    return value != null ? value : new Value(0);
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMillis, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMillis, TimeUnit.MILLISECONDS);
  }

  public static final class Builder {
    private final DataSource dataSource;
    private long startMillis;
    private long endMillis;
    private final Map<Field, Value> values = new HashMap<>();

    private Builder(DataSource dataSource) {
      this.dataSource = dataSource;
    }

    public Builder setTimeInterval(long start, long end, TimeUnit unit) {
      startMillis = unit.toMillis(start);
      endMillis = unit.toMillis(end);
      return this;
    }

    /**
     * Any field is accepted here; the library throws when the field is not of this data type or
     * not in int format.
     */
    public Builder setField(Field field, int value) {
      values.put(field, new Value(value));
      return this;
    }

    public Builder setField(Field field, float value) {
      values.put(field, new Value(value));
      return this;
    }

    public DataPoint build() {
      return new DataPoint(this);
    }
  }
}
