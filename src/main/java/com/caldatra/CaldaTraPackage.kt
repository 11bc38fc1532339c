/*
 * Registers the app's native modules with React Native and supplies no custom view managers. Each
 * call to createNativeModules builds a new list holding the misc, fitness, pedometer, shared
 * storage, config and TelroZa modules in that order. Every module is bound to the React context
 * passed in.
 */
package com.caldatra

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.telroza.TelroZaModule
import com.caldatra.config.RCTRNConfigModule
import com.caldatra.nativemodule.SharedStorageModule
import com.caldatra.nativemodule.CaldaTraGoogleFitModule
import com.caldatra.nativemodule.CaldaTraMiscModule
import com.caldatra.nativemodule.CaldaTraPedometerModule

class CaldaTraPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    val modules: MutableList<NativeModule> = ArrayList()

    // Register other modules here
    modules.add(CaldaTraMiscModule(reactContext))
    modules.add(CaldaTraGoogleFitModule(reactContext))
    modules.add(CaldaTraPedometerModule(reactContext))
    modules.add(SharedStorageModule(reactContext))
    modules.add(RCTRNConfigModule(reactContext))
    modules.add(TelroZaModule(reactContext))
    return modules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    // Returning an empty list means this package adds no native UI components.
    return emptyList<ViewManager<*, *>>()
  }
}
