// Stand-in for Google Play services availability (play-services-base): answers from the device's
// package manager whether the Google Play services package is installed, enabled or being installed;
// the error codes' meaning comes from the real GoogleApiAvailabilityLight.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  @Override
  public int isGooglePlayServicesAvailable(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
      return info.applicationInfo == null || info.applicationInfo.enabled
          ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
    } catch (PackageManager.NameNotFoundException e) {
      return isUninstalledAppPossiblyUpdating(context, GOOGLE_PLAY_SERVICES_PACKAGE)
          ? ConnectionResult.SERVICE_UPDATING : ConnectionResult.SERVICE_MISSING;
    }
  }

  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    return new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode)).create();
  }
}
