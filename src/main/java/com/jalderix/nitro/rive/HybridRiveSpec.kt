/*
 * Base for Kotlin implementations of the Rive object, tied to a native peer. Construction gets a
 * HybridData handle from initHybrid and passes it to HybridObject, and subclasses supply multiply.
 */
package com.jalderix.nitro.rive

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject

/**
 * A Kotlin class representing the Rive HybridObject.
 * Implement this abstract class to create Kotlin-based instances of Rive.
 */
@Suppress(
    "KotlinJniMissingFunction", "unused",
    "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
    "LocalVariableName", "PropertyName", "PrivatePropertyName"
)
abstract class HybridRiveSpec: HybridObject() {
  /**
   * This initializer runs before the init block below, since Kotlin runs property initializers and
   * init blocks in declaration order.
   */
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Keeps the stored handle and the superclass pointing at the same native data when it is
   * replaced.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject Rive]"
  }

  // Methods
  abstract fun multiply(a: Double, b: Double): Double

  // Private C++ Bridge
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridRiveSpec"
  }
}
