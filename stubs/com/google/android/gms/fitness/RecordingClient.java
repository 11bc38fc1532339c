// Stand-in for Google Fit's recording API: keeps the subscriptions.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class RecordingClient {
  private final Fitness.Store store;
  private final GoogleSignInAccount account;

  RecordingClient(Fitness.Store store, GoogleSignInAccount account) {
    this.store = store;
    this.account = account;
  }

  /**
   * This stub lists every stored subscription without checking the account; Google Fit rejects
   * calls from an account that is not signed in.
   */
  public Task<List<Subscription>> listSubscriptions() {
    List<Subscription> subscriptions = new ArrayList<>();
    for (DataType type : store.subscriptions) {
      subscriptions.add(new Subscription(type));
    }
    return Tasks.forResult(subscriptions);
  }

  public Task<Void> subscribe(DataType dataType) {
    ApiException error = Fitness.checkAccess(account, dataType, false);
    if (error != null) {
      return Tasks.forException(error);
    }
    store.subscriptions.add(dataType);
    return Tasks.forResult(null);
  }
}
