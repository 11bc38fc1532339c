/*
 * Holds a creative URL together with its creative packs; equality compares both fields.
 */
package com.quatano.sdk.acmo.modules.input_models

data class DatumCreative(
    val creativeUrl: String,
    val creativePacks: List<CreativePack>,
)
