/*
 * Reuses all MainActivity behavior, adding its own DetectTouchUtils touch report before the
 * inherited dispatchTouchEvent runs.
 */
package com.caldatra

import android.view.MotionEvent
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class MainActivityHalloween : MainActivity(){
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("com.facebook.react", me)
        return super.dispatchTouchEvent(me)
    }
}
