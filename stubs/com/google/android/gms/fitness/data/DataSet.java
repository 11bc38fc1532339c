// Stand-in for Google Fit: data points of one type.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
  private final DataType dataType;
  private final List<DataPoint> dataPoints;

  public DataSet(DataType dataType, List<DataPoint> dataPoints) {
    this.dataType = dataType;
    this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
  }

  public static Builder builder(DataSource dataSource) {
    return new Builder(dataSource);
  }

  public DataType getDataType() {
    return dataType;
  }

  public List<DataPoint> getDataPoints() {
    return dataPoints;
  }

  public static final class Builder {
    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private Builder(DataSource dataSource) {
      this.dataSource = dataSource;
    }

    /**
     * Points are taken unchecked here; the library rejects a point whose data source differs from
     * the set's.
     */
    public Builder add(DataPoint dataPoint) {
      points.add(dataPoint);
      return this;
    }

    public DataSet build() {
      return new DataSet(dataSource.getDataType(), points);
    }
  }
}
