// Stand-in for React Native: an array from JavaScript.
package com.facebook.react.bridge;

public interface ReadableArray {}
