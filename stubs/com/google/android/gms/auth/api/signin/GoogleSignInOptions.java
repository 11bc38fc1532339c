// Stand-in for Google sign-in: what a sign-in client asks for.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
  private final List<GoogleSignInOptionsExtension> extensions;

  private GoogleSignInOptions(List<GoogleSignInOptionsExtension> extensions) {
    this.extensions = extensions;
  }

  public List<GoogleSignInOptionsExtension> getExtensions() {
    return extensions;
  }

  public static final class Builder {
    private final List<GoogleSignInOptionsExtension> extensions = new ArrayList<>();

    /**
     * Duplicates of one extension type are kept here; the library throws on a second extension of
     * the same type.
     */
    public Builder addExtension(GoogleSignInOptionsExtension extension) {
      extensions.add(extension);
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(extensions);
    }
  }
}
