/*
 * Exposes a consent-notice UI library to React Native JavaScript, with each result returned
 * through a Promise. configureWith must run first: it builds the UI object that nearly every other
 * method calls through. Until then, query methods resolve null, present and clearConsent do
 * nothing, consentGiven resolves false, and checkForUpdate and the consent setters reject with
 * IllegalStateException. The app key and GDPR flag are also stored so JavaScript can read them
 * back.
 */
package com.telroza

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.sfbx.appconsent.core.listener.AppConsentNoticeListener
import com.sfbx.appconsent.core.model.AppConsentError
import com.sfbx.appconsent.core.model.ConsentStatus
import com.sfbx.appconsent.core.model.ConsentableType
import com.sfbx.appconsentv3.ui.AppConsentUIV3

class TelroZaModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Stays null until the constructor in configureWith returns; the null-safe calls below depend on
   * this to handle the unconfigured case.
   */
  internal var appconsentUi: AppConsentUIV3? = null
  private var forceApplyGDPR = false
  private var appKey: String? = null


  override fun getName(): String {
    return "TelroZa"
  }

  override fun getConstants(): MutableMap<String, Any> {
    return mutableMapOf("version" to "2.0.16")
  }

  @ReactMethod
  fun requiresMainQueueSetup(): Boolean {
    return true
  }

  @ReactMethod
    fun configureWith(
      appKey:String,
      forceApplyGDPR:Boolean,
      forceATT:Boolean,
      promise: Promise                ): Unit {

    // Stored before the UI object is built, so getAppKey and getForceApplyGDPR report the
    // requested values even if construction throws.
    this.appKey = appKey

    this.forceApplyGDPR = forceApplyGDPR

    // The promise settles either through the constructor callback, with its success flag, or by
    // rejection in the catch below.
    try {
      this.appconsentUi =
        AppConsentUIV3(
          context = reactContext,
          appKey = appKey,
          forceApplyGDPR = forceApplyGDPR,
          appconsentV3Callback = { success -> promise.resolve(success) }
        )
    }
    catch (e: Throwable) {
      Log.e(
        TelroZaModule::class.simpleName,
        "An error occurred during the configuration of the module: ${e.message}"
      )
      promise.reject(e)
    }
  }

  @ReactMethod
  fun present(force: Boolean) {
      appconsentUi?.presentNotice(force)
  }

  @ReactMethod
  fun checkForUpdate(promise: Promise) {
    // The elvis branch runs when appconsentUi is null, so an unconfigured module rejects instead
    // of leaving the promise pending.
    appconsentUi?.checkForUpdate(
      { isNeeded -> promise.resolve(isNeeded) },
      { error -> promise.reject(error) }
    ) ?: promise.reject(IllegalStateException("configureWith has not been called"))
  }

  @ReactMethod
  fun isGDPRCountry(promise: Promise) {
    // Resolves null rather than rejecting when configureWith has not been called.
    promise.resolve(appconsentUi?.isSubjectToGDPR())
  }

  @ReactMethod
  fun consentAlreadyGiven(promise: Promise) {
    promise.resolve(appconsentUi?.consentGiven())
  }

  @ReactMethod
  fun consentGiven(promise: Promise) {
    // Resolves once the user has answered the notice
    appconsentUi?.addNoticeListener(
      object : AppConsentNoticeListener {
        // The listener unregisters itself before settling, so it does not stay attached for later
        // notice events.
        override fun onConsentGiven() {
          appconsentUi?.removeNoticeListener(this)
          promise.resolve(true)
        }

        // An error resolves false instead of rejecting, so JavaScript sees only a yes/no answer.
        override fun onError(error: AppConsentError) {
          appconsentUi?.removeNoticeListener(this)
          promise.resolve(false)
        }
      }
    ) ?: promise.resolve(false)
  }

  @ReactMethod
  fun clearConsent() {
    appconsentUi?.clearConsent()
  }

  @ReactMethod
  fun extraConsentableAllowed(extraId: String?, promise: Promise) {
    promise.resolve(appconsentUi?.extraConsentableAllowed(extraId!!))
  }

  @ReactMethod
  fun extraVendorAllowed(extraId: String?, promise: Promise) {
    promise.resolve(appconsentUi?.extraVendorAllowed(extraId!!))
  }

  @ReactMethod
  fun extraFloatingPurposeAllowed(extraId: String?, promise: Promise) {
    promise.resolve(appconsentUi?.extraFloatingAllowed(extraId!!))
  }

  @ReactMethod
  fun setConsentableConsent(values: ReadableMap, promise: Promise) {
    val result: MutableMap<Int, ConsentStatus> = mutableMapOf()
    // Keys arrive as strings and are parsed to Int ids. Numbers from JavaScript arrive as Double,
    // so each value is truncated and matched to the ConsentStatus with that ordinal: for example
    // {"12": 1.0} maps id 12 to the second ConsentStatus constant.
    for ((key, value) in values.toHashMap()) {
      val consentableId: Int = key.toInt()
      val consentStatus: ConsentStatus = ConsentStatus.values().first{
        i -> i.ordinal == (value as Double).toInt()
      }
      result[consentableId] = consentStatus
      }
      // The whole map is converted first and then sent in a single call; success resolves true and
      // any error rejects.
      appconsentUi?.setConsentableConsents(result, { promise.resolve(true) }, { error -> promise.reject(error) })
        ?: promise.reject(IllegalStateException("configureWith has not been called"))
    }

  @ReactMethod
  fun setExtraConsentableConsent(values: ReadableMap, promise: Promise) {
    val result: MutableMap<String, ConsentStatus> = mutableMapOf()
    // Uses the same ordinal mapping as setConsentableConsent, but keeps the keys as string ids.
    for ((key, value) in values.toHashMap()) {
      val extraConsentableId: String = key
      val consentStatus: ConsentStatus = ConsentStatus.values().first{
          i -> i.ordinal == (value as Double).toInt()
      }
      result[extraConsentableId] = consentStatus
    }
    appconsentUi?.setExtraConsentableConsents(result, { promise.resolve(true) }, { error -> promise.reject(error) })
        ?: promise.reject(IllegalStateException("configureWith has not been called"))
  }

  @ReactMethod
  fun consentableAllowedByObjectId(id: String, promise: Promise) {
    val objectId: Int = id.toInt()
    promise.resolve(appconsentUi?.consentableAllowed(objectId))
  }

  @ReactMethod
  fun consentableAllowedByIABId(iabId: String, type: Int, promise: Promise) {
    val iabID: Int = iabId.toInt()
    // JavaScript sends the type as a number from 0 to 3; any other number maps to UNKNOWN.
    val consentableType: ConsentableType = when (type) {
      0 -> ConsentableType.PURPOSE
      1 -> ConsentableType.FEATURE
      2 -> ConsentableType.SPECIAL_FEATURE
      3 -> ConsentableType.SPECIAL_PURPOSE
      else -> ConsentableType.UNKNOWN
    }
    promise.resolve(appconsentUi?.consentableAllowed(iabID ,consentableType))
  }

  @ReactMethod
  fun vendorAllowedByIABId(iabId: String, promise: Promise) {
    val iabID: Int = iabId.toInt()
    promise.resolve(appconsentUi?.vendorAllowed(iabID))
  }

  @ReactMethod
  fun stackAllowedByIABId(iabId: String, promise: Promise) {
    val iabID: Int = iabId.toInt()
    promise.resolve(appconsentUi?.stackAllowed(iabID))
  }

  @ReactMethod
  fun getAppKey(promise: Promise) {
    // Returns the value from the latest configureWith call, or null before any call;
    // getForceApplyGDPR likewise defaults to false.
    promise.resolve(appKey)
  }

  @ReactMethod
  fun getForceApplyGDPR(promise: Promise) {
    promise.resolve(forceApplyGDPR)
  }
}
