// Stand-in for Google sign-in's account storage: the signed-in account lives in the app's
// preferences. The sign-in service's side (a user who signs in and grants scopes) saves it here.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import java.util.HashSet;
import java.util.Set;

public class Storage {
  private final SharedPreferences prefs;

  private Storage(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  /**
   * A new instance is made on each call here; the library hands out one shared instance.
   */
  public static Storage getInstance(Context context) {
    return new Storage(context);
  }

  public void saveDefaultGoogleSignInAccount(GoogleSignInAccount account, GoogleSignInOptions options) {
    Set<String> scopes = new HashSet<>();
    for (Scope scope : account.getGrantedScopes()) {
      scopes.add(scope.getScopeUri());
    }
    prefs.edit().putString("id", account.getId()).putString("email", account.getEmail())
        .putString("displayName", account.getDisplayName()).putString("idToken", account.getIdToken())
        .putLong("expirationTimeSecs", account.getExpirationTimeSecs()).putStringSet("scopes", scopes).commit();
  }

  public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
    if (!prefs.contains("id")) {
      return null;
    }
    Set<Scope> scopes = new HashSet<>();
    for (String uri : prefs.getStringSet("scopes", new HashSet<>())) {
      scopes.add(new Scope(uri));
    }
    return new GoogleSignInAccount(prefs.getString("id", null), prefs.getString("email", null),
        prefs.getString("displayName", null), prefs.getString("idToken", null),
        prefs.getLong("expirationTimeSecs", 0), scopes);
  }

  public void clear() {
    prefs.edit().clear().commit();
  }
}
