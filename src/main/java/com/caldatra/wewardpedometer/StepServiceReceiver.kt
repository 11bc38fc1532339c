package com.caldatra.wewardpedometer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Told by StepService when it is destroyed without stopService; starts the service again.
 */
class StepServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        StepService.startService(context)
    }
}
