// Stand-in for React Native: marks a module as a TurboModule.
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {}
