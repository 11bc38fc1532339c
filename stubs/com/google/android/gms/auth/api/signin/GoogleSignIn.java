// Stand-in for Google sign-in: reads the signed-in account, compares its granted scopes, and starts a
// permission request whose answer reaches the activity as a result (the sign-in service's part).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;
import java.util.Collections;

public final class GoogleSignIn {
  public static final String ACTION_REQUEST_PERMISSIONS = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

  private GoogleSignIn() {}

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
  }

  public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
    GoogleSignInAccount account = getLastSignedInAccount(context);
    return account != null ? account
        : new GoogleSignInAccount("<<default account>>", null, null, null, 0, Collections.emptySet());
  }

  public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
    return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
  }

  public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
      GoogleSignInOptionsExtension extension) {
    ArrayList<String> scopes = new ArrayList<>();
    for (Scope scope : extension.getImpliedScopes()) {
      scopes.add(scope.getScopeUri());
    }
    Intent intent = new Intent(ACTION_REQUEST_PERMISSIONS).setPackage("com.google.android.gms")
        .putExtra("account_id", account.getId()).putStringArrayListExtra("scopes", scopes);
    activity.startActivityForResult(intent, requestCode);
  }

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    // The options are ignored in this stub; the library's client signs in with what they ask for.
    return new GoogleSignInClient(context);
  }
}
