/*
 * Exposes a React Native native module named RCTRNConfig whose only constant, buildEnv, is fixed
 * at "prod", so JavaScript reads the build environment from native code.
 */
package com.caldatra.config

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RCTRNConfigModule(context: ReactApplicationContext?) :
    ReactContextBaseJavaModule(context) {
    companion object {
      const val BUILD_ENV = "buildEnv"
      const val REACT_CLASS = "RCTRNConfig"
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun getConstants(): Map<String, String> {
      return HashMap<String, String>().apply {
        put(BUILD_ENV, "prod")
      }
    }
}
