/*
 * Routes a request to block a list of package names through an explicit broadcast. blockApps sends
 * it to this receiver class in the named package, and onReceive checks the action and passes the
 * names to the store's block manager.
 */
package com.fentavio.appsprize

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.fentavio.appsprize.data.AppsPrizeStore
import com.fentavio.appsprize.data.BlockAppsRequest
import com.fentavio.appsprize.util.AppsPrizeLogger

class AppsPrizeInstallReceiver : BroadcastReceiver() {
    companion object {
        internal fun blockApps(context: Context, packageName: String, blockIds: List<String>) {
            val intent = Intent().apply {
                // The component names this receiver class in the given package, so the broadcast
                // reaches only that receiver.
                component = ComponentName(packageName, AppsPrizeInstallReceiver::class.java.name)
                action = "com.fentavio.appsprize.ACTION_BLOCK_APP"
                putStringArrayListExtra("package_names", ArrayList(blockIds))
            }
            context.sendBroadcast(intent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        if (null == context) return
        if (intent.action != "com.fentavio.appsprize.ACTION_BLOCK_APP") {
            Log.w("[AppsPrize] ", "AppsPrizeReceiver: Invalid action ${intent.action}")
            return
        }
        val packageNames = intent.getStringArrayListExtra("package_names")?.filterNotNull()
        AppsPrizeLogger.log("AppsPrizeReceiver: try blocking $packageNames")
        // If the extra is missing, nothing is submitted; an empty list is still submitted, after
        // null entries are dropped.
        packageNames?.let {
            AppsPrizeStore.get(context).run { blockManager.submit(BlockAppsRequest(this, it)) }
        }
    }
}
