// Stand-in for Google sign-in: signing out or revoking access forgets the account and its grants.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  private final Context context;

  GoogleSignInClient(Context context) {
    this.context = context;
  }

  public Task<Void> signOut() {
    Storage.getInstance(context).clear();
    return Tasks.forResult(null);
  }

  public Task<Void> revokeAccess() {
    Storage.getInstance(context).clear();
    return Tasks.forResult(null);
  }
}
