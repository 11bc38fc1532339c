// Stand-in for React Native: marks an interface implemented on the JavaScript side.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
