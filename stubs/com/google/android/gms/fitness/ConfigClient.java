// Stand-in for Google Fit's config API: disabling Fit drops the app's subscriptions.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
  private final Fitness.Store store;

  ConfigClient(Fitness.Store store) {
    this.store = store;
  }

  public Task<Void> disableFit() {
    store.subscriptions.clear();
    return Tasks.forResult(null);
  }
}
