// Stand-in for the AppConsent consent-management SDK: a consent's state.
package com.sfbx.appconsent.core.model

enum class ConsentStatus { PENDING, ALLOWED, DISALLOWED }
