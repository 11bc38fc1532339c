/*
 * Holds an impression URL and a click URL as one immutable value.
 */
package com.quatano.sdk.acmo.modules.input_models

data class Tracking(
    val impressionUrl: String,
    val clickUrl: String,
)
