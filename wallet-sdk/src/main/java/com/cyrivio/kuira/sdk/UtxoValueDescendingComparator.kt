package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.indexer.database.UnshieldedUtxoEntity

import java.math.BigInteger

/**
 * Orders UTXOs by value, largest first. `UnshieldedUtxoEntity.value`
 * is string-encoded, so the comparison goes through `BigInteger`.
 */
internal class UtxoValueDescendingComparator : Comparator<UnshieldedUtxoEntity> {
    /**
     * Operands are swapped for descending order; a non-numeric value throws NumberFormatException.
     */
    override fun compare(a: UnshieldedUtxoEntity, b: UnshieldedUtxoEntity): Int =
        BigInteger(b.value).compareTo(BigInteger(a.value))
}
