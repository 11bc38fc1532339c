@file:JvmName("GoogleFitManagerImplKt")

package com.caldatra.googlefit.manager

private const val ONE_SECOND_IN_MILLISECONDS: Long = 1000L
private const val STEP_TIMEOUT: Long = 6 * ONE_SECOND_IN_MILLISECONDS
private const val RECORDING_TIMEOUT: Long = 14 * ONE_SECOND_IN_MILLISECONDS
private const val RECORDING_SUB_1_TIMEOUT: Long = 4 * ONE_SECOND_IN_MILLISECONDS
/**
 * One millisecond above RECORDING_SUB_1_TIMEOUT, so this is 4001 ms against 4000 ms.
 */
private const val RECORDING_SUB_2_TIMEOUT: Long = 4 * ONE_SECOND_IN_MILLISECONDS + 1
private const val DISTANCE_TIMEOUT: Long = 15 * ONE_SECOND_IN_MILLISECONDS
private const val HISTORY_TIMEOUT: Long = 16 * ONE_SECOND_IN_MILLISECONDS
