// Stand-in for Google Fit: where data points come from (the writing app and its stream).
package com.google.android.gms.fitness.data;

public final class DataSource {
  public static final int TYPE_RAW = 0;
  public static final int TYPE_DERIVED = 1;

  private final DataType dataType;
  private final String streamName;
  private final String appPackageName;

  private DataSource(Builder builder) {
    dataType = builder.dataType;
    streamName = builder.streamName;
    appPackageName = builder.appPackageName;
  }

  public DataType getDataType() {
    return dataType;
  }

  public String getStreamName() {
    return streamName;
  }

  public String getAppPackageName() {
    return appPackageName;
  }

  public static final class Builder {
    private DataType dataType;
    private String streamName = "";
    private String appPackageName;

    public Builder setDataType(DataType dataType) {
      this.dataType = dataType;
      return this;
    }

    /**
     * The type is dropped in this stub; the library's data source records whether it is raw or
     * derived.
     */
    public Builder setType(int type) {
      return this;
    }

    public Builder setStreamName(String streamName) {
      this.streamName = streamName;
      return this;
    }

    public Builder setAppPackageName(String appPackageName) {
      this.appPackageName = appPackageName;
      return this;
    }

    public DataSource build() {
      return new DataSource(this);
    }
  }
}
