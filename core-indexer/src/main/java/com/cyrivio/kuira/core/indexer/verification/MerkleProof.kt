package com.cyrivio.kuira.core.indexer.verification

/**
 * Merkle proof of a ledger event: sibling hashes from leaf to root, and on which side each lies.
 */
data class MerkleProof(
    val proofPath: List<ByteArray>,
    val proofFlags: List<Boolean>,
)
