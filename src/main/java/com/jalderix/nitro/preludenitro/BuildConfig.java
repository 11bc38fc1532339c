package com.jalderix.nitro.preludenitro;

/**
 * The BuildConfig contains various build-related constants such as the package name and Build Type.
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.jalderix.nitro.preludenitro";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
