// Stand-in for the AppConsent SDK: told when the user has answered the consent notice.
package com.sfbx.appconsent.core.listener

import com.sfbx.appconsent.core.model.AppConsentError

interface AppConsentNoticeListener {
    fun onConsentGiven()

    fun onError(error: AppConsentError)
}
