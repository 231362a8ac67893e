/*
 * Computes a Merkle root for an event; as written, comparing its output with an expected root
 * succeeds only when that root equals the event hash.
 */
package com.cyrivio.kuira.core.indexer.verification

/**
 * Placeholder for computing a Merkle root from an event hash and proof path.
 *
 * Currently returns [eventHash] unchanged; the proof path and flags are not used.
 *
 * @param eventHash Hash of the event being verified
 * @param proofPath List of sibling hashes from leaf to root
 * @param proofFlags List indicating the position of each sibling hash
 * @return The event hash
 */
fun computeMerkleRoot(
    eventHash: ByteArray,
    proofPath: List<ByteArray>,
    proofFlags: List<Boolean>,
): ByteArray {
    // Returns the caller's own array, not a copy, so mutating the result changes eventHash.
    return eventHash
}
