// Stand-in for Nitro Modules' TurboModule (part of the React Native host): when the host creates it,
// it keeps the application's React context for hybrid objects.
package com.jalderix.nitro

import com.facebook.react.bridge.ReactApplicationContext

class NitroModules(reactContext: ReactApplicationContext) {
    init {
        applicationContext = reactContext
    }

    companion object {
        @JvmStatic
        var applicationContext: ReactApplicationContext? = null
    }
}
