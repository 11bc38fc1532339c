/*
 * Loads the PreludeNitro native library at most once per process, logging the outcome.
 */
package com.jalderix.nitro.preludenitro

import android.util.Log

class PreludeNitroOnLoad {
  companion object {
    private const val TAG = "PreludeNitroOnLoad"
    /**
     * This is set only after a successful load, so a failed attempt lets the next call try again.
     */
    private var didLoad = false

    /**
     * Loads the native C++ library.
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) {
        // Already loaded
        return
      }
      try {
        Log.i(TAG, "Loading PreludeNitro C++ library...")
        System.loadLibrary("PreludeNitro")
        Log.i(TAG, "Successfully loaded PreludeNitro C++ library!")
        didLoad = true
      } catch (e: Error) {
        Log.e(TAG, "Failed to load PreludeNitro C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
