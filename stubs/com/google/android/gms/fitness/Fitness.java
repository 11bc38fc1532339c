// Stand-in for Google Fit (the fitness store of the sign-in service): one store per application,
// holding the data points written to it and the recording subscriptions.
package com.google.android.gms.fitness;

import android.content.Context;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Fitness {
  private static final Map<Context, Store> stores = new WeakHashMap<>();

  private Fitness() {}

  static final class Store {
    final List<DataPoint> points = new CopyOnWriteArrayList<>();
    final Set<DataType> subscriptions = new CopyOnWriteArraySet<>();
  }

  static synchronized Store store(Context context) {
    return stores.computeIfAbsent(context.getApplicationContext(), key -> new Store());
  }

  /** Null when the account may use the type, else the error the service answers with. */
  static ApiException checkAccess(GoogleSignInAccount account, DataType dataType, boolean write) {
    if (account == null || account.isExpired()
        || !account.getGrantedScopes().contains(new Scope(dataType.scopeUri(write)))) {
      return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
    return null;
  }

  public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
    return new HistoryClient(store(context), account);
  }

  public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
    return new RecordingClient(store(context), account);
  }

  public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
    return new ConfigClient(store(context));
  }
}
