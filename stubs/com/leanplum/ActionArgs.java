// Stand-in for the Leanplum SDK: the arguments an action takes, with their defaults.
package com.leanplum;

import java.util.HashMap;
import java.util.Map;

public class ActionArgs {
  private final Map<String, Object> values = new HashMap<>();

  public <T> ActionArgs with(String name, T defaultValue) {
    values.put(name, defaultValue);
    return this;
  }

  public Map<String, Object> getValues() {
    return values;
  }
}
