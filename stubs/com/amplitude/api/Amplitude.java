// Stand-in for the Amplitude analytics SDK: gives the one client.
package com.amplitude.api;

public final class Amplitude {
  private static final AmplitudeClient instance = new AmplitudeClient();

  private Amplitude() {}

  public static AmplitudeClient getInstance() {
    return instance;
  }
}
