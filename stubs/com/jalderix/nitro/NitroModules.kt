// Stand-in for Nitro Modules' TurboModule (part of the React Native host): the native module
// "NitroModules"; when the host creates it, it keeps the application's React context for hybrid objects.
package com.jalderix.nitro

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class NitroModules(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        applicationContext = reactContext
    }

    override fun getName() = "NitroModules"

    companion object {
        @JvmStatic
        var applicationContext: ReactApplicationContext? = null
    }
}
