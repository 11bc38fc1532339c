// Stand-in for the Leanplum SDK: one firing of an action, with its arguments.
package com.leanplum;

import java.util.Map;

public class ActionContext {
  private final String name;
  private final Map<String, Object> args;

  public ActionContext(String name, Map<String, Object> args) {
    this.name = name;
    this.args = args;
  }

  public String actionName() {
    return name;
  }

  public String stringNamed(String argName) {
    Object value = args.get(argName);
    return value == null ? null : value.toString();
  }
}
