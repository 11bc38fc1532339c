// Stand-in for Google sign-in: a signed-in account and the scopes the user granted it.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
  private final String id;
  private final String email;
  private final String displayName;
  private final String idToken;
  private final long expirationTimeSecs;
  private final Set<Scope> grantedScopes;

  public GoogleSignInAccount(String id, String email, String displayName, String idToken,
      long expirationTimeSecs, Set<Scope> grantedScopes) {
    this.id = id;
    this.email = email;
    this.displayName = displayName;
    this.idToken = idToken;
    this.expirationTimeSecs = expirationTimeSecs;
    this.grantedScopes = Collections.unmodifiableSet(new HashSet<>(grantedScopes));
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getIdToken() {
    return idToken;
  }

  public long getExpirationTimeSecs() {
    return expirationTimeSecs;
  }

  public Set<Scope> getGrantedScopes() {
    return grantedScopes;
  }

  /** Expired five minutes before the token's expiry, as the service counts it. */
  public boolean isExpired() {
    return System.currentTimeMillis() / 1000 >= expirationTimeSecs - 300;
  }
}
