// Stand-in for the SafeDK ad-safety SDK's touch reporting: counts the touches reported to it.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import java.util.concurrent.atomic.AtomicInteger;

public final class DetectTouchUtils {
  private static final AtomicInteger reports = new AtomicInteger();

  private DetectTouchUtils() {}

  public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    reports.incrementAndGet();
  }

  public static int getReportCount() {
    return reports.get();
  }
}
