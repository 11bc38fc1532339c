// Stand-in for Google Fit: a kind of fitness data, its fields and the scope that guards it.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
  public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
  public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative", "activity", Field.FIELD_STEPS);
  public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);

  private final String name;
  private final String scopeArea;
  private final List<Field> fields;

  private DataType(String name, String scopeArea, Field field) {
    this.name = name;
    this.scopeArea = scopeArea;
    this.fields = Collections.singletonList(field);
  }

  public String getName() {
    return name;
  }

  public List<Field> getFields() {
    return fields;
  }

  /** The OAuth scope that reads (or writes) this type. */
  public String scopeUri(boolean write) {
    return "https://www.googleapis.com/auth/fitness." + scopeArea + (write ? ".write" : ".read");
  }
}
