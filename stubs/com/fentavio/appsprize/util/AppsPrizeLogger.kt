// Stand-in for AppsPrize's logger (ad service SDK): writes to the Android log.
package com.fentavio.appsprize.util

import android.util.Log

object AppsPrizeLogger {
    fun log(message: String) {
        Log.d("[AppsPrize] ", message)
    }
}
