// Stand-in for the AppConsent SDK: an error of the consent service.
package com.sfbx.appconsent.core.model

class AppConsentError(message: String) : Exception(message)
