/*
 * Enumerates the causes of verification failure; EventVerificationException and
 * VerificationResult.Failure both carry one as errorCode, so callers can branch on the cause.
 */
package com.cyrivio.kuira.core.indexer.verification

/**
 * A when expression over errorCode must cover all six constants, NOT_IMPLEMENTED included, or have
 * an else branch.
 */
enum class VerificationError {
    /** Merkle proof verification failed (event not in ledger) */
    INVALID_MERKLE_PROOF,

    /** Block signature verification failed (fake block) */
    INVALID_BLOCK_SIGNATURE,

    /** Block is not part of canonical chain (hash chain broken) */
    BLOCK_NOT_CANONICAL,

    /** Event hash is malformed or invalid */
    INVALID_EVENT_HASH,

    /** Block hash is malformed or invalid */
    INVALID_BLOCK_HASH,

    /** Verification not implemented yet (placeholder implementation) */
    NOT_IMPLEMENTED,
}
