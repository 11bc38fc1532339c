// Stand-in for React Native: what the host knows of a module before creating it.
package com.facebook.react.module.model;

public class ReactModuleInfo {
  private final String name;

  public ReactModuleInfo(String name) {
    this.name = name;
  }

  public String name() {
    return name;
  }
}
