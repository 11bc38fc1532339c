// Stand-in for fbjni: holds the native peer of a hybrid object.
package com.facebook.jni;

public class HybridData {}
