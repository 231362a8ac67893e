package com.cyrivio.kuira.core.indexer.verification

/**
 * Result of verifying a ledger event.
 *
 * Can be either Success (event verified), Failure (verification failed),
 * or Skipped (verification bypassed).
 */
sealed class VerificationResult {
    /**
     * Event verification succeeded.
     *
     * The event is authentic and part of the canonical ledger.
     */
    object Success : VerificationResult()

    /**
     * Event verification failed.
     *
     * @property reason Human-readable failure reason
     * @property errorCode Specific error code for programmatic handling
     */
    data class Failure(
        val reason: String,
        val errorCode: VerificationError,
    ) : VerificationResult()

    /**
     * Verification was skipped.
     *
     * @property reason Why verification was skipped
     */
    data class Skipped(
        val reason: String,
    ) : VerificationResult()
}
