/*
 * Receives Firebase Cloud Messaging events; creation and new tokens are only logged, while data
 * messages carrying an updateStepData key start the step-count worker.
 */
package com.caldatra

import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.caldatra.wewardpedometer.WorkerUtils
import timber.log.Timber

class MyFirebaseMessagingService :  FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("onNewToken : $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val isHighPriority: Boolean = remoteMessage.priority == RemoteMessage.PRIORITY_HIGH
        Timber.d("onMessageReceived : high priority: $isHighPriority")
        // On Android 12 (API S) and later the worker starts only for high-priority messages; on
        // older versions priority doesn't matter.
        if (remoteMessage.data.isNotEmpty() && remoteMessage.data.containsKey("updateStepData")
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || isHighPriority)) {
            WorkerUtils.launchStepCountWorker(this.applicationContext)
        }
    }

}
