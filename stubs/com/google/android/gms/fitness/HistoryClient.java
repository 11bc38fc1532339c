// Stand-in for Google Fit's history: keeps inserted data points and reads those of the asked types
// inside the asked range, in time order.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
  private final Fitness.Store store;
  private final GoogleSignInAccount account;

  HistoryClient(Fitness.Store store, GoogleSignInAccount account) {
    this.store = store;
    this.account = account;
  }

  public Task<Void> insertData(DataSet dataSet) {
    // The points are stored with no access check; the Fit service refuses inserts that the account
    // may not write.
    store.points.addAll(dataSet.getDataPoints());
    return Tasks.forResult(null);
  }

  public Task<DataReadResponse> readData(DataReadRequest request) {
    long start = request.getStartTime(TimeUnit.MILLISECONDS);
    long end = request.getEndTime(TimeUnit.MILLISECONDS);
    List<DataSet> dataSets = new ArrayList<>();
    for (DataType type : request.getDataTypes()) {
      ApiException error = Fitness.checkAccess(account, type, false);
      if (error != null) {
        return Tasks.forException(error);
      }
      List<DataPoint> points = new ArrayList<>();
      for (DataPoint point : store.points) {
        if (point.getDataType() == type && point.getStartTime(TimeUnit.MILLISECONDS) >= start
            && point.getEndTime(TimeUnit.MILLISECONDS) <= end) {
          points.add(point);
        }
      }
      points.sort(Comparator.comparingLong(point -> point.getStartTime(TimeUnit.MILLISECONDS)));
      dataSets.add(new DataSet(type, points));
    }
    return Tasks.forResult(new DataReadResponse(dataSets));
  }
}
