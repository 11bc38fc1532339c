// Stand-in for fbjni's proguard annotation: keeps a member that native code calls.
package com.facebook.proguard.annotations;

public @interface DoNotStrip {}
