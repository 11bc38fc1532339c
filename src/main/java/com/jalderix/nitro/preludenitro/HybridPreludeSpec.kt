/*
 * Abstract base that ties a Kotlin implementation to its native hybrid object. The field
 * initializer creates the native HybridData through initHybrid, the init block hands it to the
 * parent, and updateNative keeps the field and parent in step when it is replaced. The annotations
 * keep these members from being stripped or renamed, so native code can find them.
 */
package com.jalderix.nitro.preludenitro

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
  "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName"
)
abstract class HybridPreludeSpec: HybridObject() {
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  /**
   * This runs after the field initializer above, so mHybridData is already set.
   */
  init {
    super.updateNative(mHybridData)
  }

  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String = "[HybridObject Prelude]"

  // Methods
  @Keep
  @DoNotStrip
  abstract fun dispatchSignals(sdkKey: String, endpointUrl: String?, timeoutMilliseconds: Double, implementedFeaturesRawValue: Double, maxRetries: Double): Promise<String>
  @Keep
  @DoNotStrip
  abstract fun verifySilent(sdkKey: String, requestUrl: String): Promise<String>

  /**
   * This is implemented natively, so the library must be loaded before any subclass is
   * constructed.
   */
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridPreludeSpec"
  }
}
