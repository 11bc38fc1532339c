/*
 * Registers the package and loads the native library when the class is first initialized. It
 * exposes no classic native modules: null for every name and an empty module info map.
 */
package com.jalderix.nitro.preludenitro

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

class PreludeNitroPackage: BaseReactPackage() {
  companion object {
    init {
      PreludeNitroOnLoad.initializeNative()
    }
  }
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return null
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider { HashMap() }
  }
}
