/*
 * Holds targeting fields, with reward optional; hashCode mixes all three fields with multiplier
 * 31, consistent with the generated equals.
 */
package com.quatano.sdk.acmo.modules.input_models

data class Targeting(
    val os: String,
    val targetingType: String,
    val reward: Reward? = null,
) {
    override fun hashCode(): Int {
        var result = os.hashCode()
        result = 31 * result + targetingType.hashCode()
        // A null reward contributes 0.
        result = 31 * result + (reward?.hashCode() ?: 0)
        return result
    }
}
