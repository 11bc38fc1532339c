/*
 * Holds two strings, rewardDifficulty and incentRewardDescription; two instances are equal when
 * both match.
 */
package com.quatano.sdk.acmo.modules.input_models

data class Reward(
    val rewardDifficulty: String,
    val incentRewardDescription: String,
)
