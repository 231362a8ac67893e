package com.cyrivio.kuira.core.indexer.verification

import com.cyrivio.kuira.core.indexer.model.BlockInfo
import com.cyrivio.kuira.core.indexer.model.RawLedgerEvent

/**
 * Event verifier for ledger events.
 *
 * Verifies that ledger events are authentic and canonical using Merkle proofs,
 * block signatures, and hash chains.
 */
interface EventVerifier {
    /**
     * Verifies a single ledger event using a Merkle proof.
     *
     * @param event Ledger event to verify
     * @param proof Merkle proof from indexer
     * @return [VerificationResult] indicating success or failure
     */
    suspend fun verifyEvent(
        event: RawLedgerEvent,
        proof: MerkleProof,
    ): VerificationResult

    /**
     * Verifies a block signature.
     *
     * @param block Block to verify
     * @param signature Block signature from indexer
     * @return True if signature is valid, false otherwise
     */
    suspend fun verifyBlockSignature(
        block: BlockInfo,
        signature: ByteArray,
    ): Boolean

    /**
     * Verifies that a block is part of the canonical chain.
     *
     * @param block Block to verify
     * @param parentBlock Parent block (null for genesis)
     * @return True if block links correctly to parent, false otherwise
     */
    suspend fun verifyBlockChain(
        block: BlockInfo,
        parentBlock: BlockInfo?,
    ): Boolean
}
