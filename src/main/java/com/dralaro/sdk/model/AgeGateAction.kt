/*
 * Pairs each age-gate outcome with an integer code, from Block at 0 to Allow at 3.
 */
package com.dralaro.sdk.model

enum class AgeGateAction(val action: Int) {
    Block(0),
    Consent(1),
    Verify(2),
    Allow(3)
}
