package com.dralaro.sdk.model

/**
 * outcome is the integer used in JSON. Changing a value changes how stored and received data is
 * read.
 */
enum class VerificationOutcome(
    val outcome: Int,
) {
    /**
     * The user has been verified successfully.
     */
    Pass(1),

    /**
     * The verification is pending.
     */
    Pending(2),

    /**
     * The verification has failed.
     */
    Fail(3),

    /**
     * The verification has been declined.
     */
    Declined(4),

    /**
     * The verification has been purged.
     */
    Purged(5);
}
