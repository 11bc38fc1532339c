/*
 * Lists the two step-data sources: GoogleFit and CaldaTraAndroidPedometer.
 */
package com.caldatra

enum class PedometerSource {
    GoogleFit,
    CaldaTraAndroidPedometer;
}
