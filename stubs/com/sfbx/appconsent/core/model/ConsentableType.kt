// Stand-in for the AppConsent SDK: the IAB kind of a consentable.
package com.sfbx.appconsent.core.model

enum class ConsentableType { PURPOSE, FEATURE, SPECIAL_FEATURE, SPECIAL_PURPOSE, UNKNOWN }
