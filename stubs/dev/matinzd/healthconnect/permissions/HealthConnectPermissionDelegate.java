// Stand-in for react-native-health-connect's permission delegate: keeps the activity that will ask
// for Health Connect permissions.
package dev.matinzd.healthconnect.permissions;

import androidx.activity.ComponentActivity;
import java.lang.ref.WeakReference;

public final class HealthConnectPermissionDelegate {
  private static WeakReference<ComponentActivity> activity = new WeakReference<>(null);

  private HealthConnectPermissionDelegate() {}

  public static void setPermissionDelegate(ComponentActivity delegateActivity) {
    activity = new WeakReference<>(delegateActivity);
  }

  public static ComponentActivity getActivity() {
    return activity.get();
  }
}
