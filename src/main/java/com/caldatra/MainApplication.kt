/*
 * Starts the app process. On creation it sets up logging, hooks Leanplum into the activity
 * lifecycle callbacks and registers the custom web interstitial, in that order. A single React
 * Native host, built with the application as its context, lists the packages whose native modules
 * JavaScript can reach, and getReactNativeHost returns that same host on every call.
 */
package com.caldatra

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.caldatra.common.LogUtils
import com.jalderix.nitro.NitroModulesPackage
import com.jalderix.nitro.preludenitro.PreludeNitroPackage
import com.leanplum.LeanplumActivityHelper

/**
 * The app's start: owns the React Native host, whose packages give JavaScript the native modules.
 */
class MainApplication : Application(), ReactApplication {

    private val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(CaldaTraPackage(), NitroModulesPackage(), PreludeNitroPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

    override fun onCreate() {
        super.onCreate()
        LogUtils.initialize()
        LeanplumActivityHelper.enableLifecycleCallbacks(this)
        CustomWebInterstitial.register()
    }
}
