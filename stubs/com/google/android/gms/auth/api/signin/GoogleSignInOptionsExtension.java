// Stand-in for Google sign-in (play-services-auth/base): an extension asking for extra scopes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.List;

public interface GoogleSignInOptionsExtension {
  List<Scope> getImpliedScopes();
}
