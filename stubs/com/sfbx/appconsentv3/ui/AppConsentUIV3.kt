// Stand-in for the AppConsent consent-management service (SDK v3 UI): keeps the consents it is given
// and answers from them. Setting consents is the user's answer to the notice: listeners hear of it.
package com.sfbx.appconsentv3.ui

import android.content.Context
import com.sfbx.appconsent.core.listener.AppConsentNoticeListener
import com.sfbx.appconsent.core.model.AppConsentError
import com.sfbx.appconsent.core.model.ConsentStatus
import com.sfbx.appconsent.core.model.ConsentableType
import java.util.concurrent.CopyOnWriteArrayList

class AppConsentUIV3(
    context: Context,
    appKey: String,
    private val forceApplyGDPR: Boolean,
    appconsentV3Callback: (Boolean) -> Unit,
) {
    private val consentables = mutableMapOf<Int, ConsentStatus>()
    private val extraConsentables = mutableMapOf<String, ConsentStatus>()
    private val noticeListeners = CopyOnWriteArrayList<AppConsentNoticeListener>()
    private var consentGiven = false

    init {
        appconsentV3Callback(true)
    }

    /** Notices shown: the notice is the service's screen, so only the count is kept here. */
    var noticesShown = 0
        private set

    /** A notice shows when forced or while no consent is given. */
    fun presentNotice(force: Boolean) {
        if (force || !consentGiven) noticesShown++
    }

    /** A new notice is needed while no consent is given. */
    fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (AppConsentError) -> Unit) = onResult(!consentGiven)

    fun isSubjectToGDPR(): Boolean = forceApplyGDPR

    fun consentGiven(): Boolean = consentGiven

    fun addNoticeListener(listener: AppConsentNoticeListener) {
        noticeListeners.add(listener)
    }

    fun removeNoticeListener(listener: AppConsentNoticeListener) {
        noticeListeners.remove(listener)
    }

    fun clearConsent() {
        consentables.clear()
        extraConsentables.clear()
        consentGiven = false
    }

    fun setConsentableConsents(values: Map<Int, ConsentStatus>, onSuccess: () -> Unit, onError: (AppConsentError) -> Unit) {
        consentables.putAll(values)
        giveConsent(onSuccess)
    }

    fun setExtraConsentableConsents(values: Map<String, ConsentStatus>, onSuccess: () -> Unit, onError: (AppConsentError) -> Unit) {
        extraConsentables.putAll(values)
        giveConsent(onSuccess)
    }

    private fun giveConsent(onSuccess: () -> Unit) {
        consentGiven = true
        onSuccess()
        noticeListeners.forEach { it.onConsentGiven() }
    }

    fun consentableAllowed(id: Int): Boolean = consentables[id] == ConsentStatus.ALLOWED

    /** IAB ids are the consentables' ids here; an unknown type matches none. */
    fun consentableAllowed(iabId: Int, type: ConsentableType): Boolean =
        type != ConsentableType.UNKNOWN && consentableAllowed(iabId)

    fun vendorAllowed(iabId: Int): Boolean = consentableAllowed(iabId)

    fun stackAllowed(iabId: Int): Boolean = consentableAllowed(iabId)

    fun extraConsentableAllowed(extraId: String): Boolean = extraConsentables[extraId] == ConsentStatus.ALLOWED

    fun extraVendorAllowed(extraId: String): Boolean = extraConsentableAllowed(extraId)

    fun extraFloatingAllowed(extraId: String): Boolean = extraConsentableAllowed(extraId)
}
