/*
 * Numeric view of a DustTokenEntity, used by DustBalanceCalculator.
 */
package com.cyrivio.kuira.core.indexer.repository

import com.cyrivio.kuira.core.indexer.database.DustTokenEntity
import java.math.BigInteger

/**
 * A dust token of a wallet, with amounts as numbers (specks for dust, stars for NIGHT).
 */
data class DustToken(
    val nullifier: String,
    val address: String,
    val initialValue: BigInteger,
    val creationTimeMillis: Long,
    val nightUtxoId: String,
    val nightValueStars: BigInteger,
    val dustCapacitySpecks: BigInteger,
    val generationRatePerSecond: BigInteger,
) {
    /**
     * Parses the entity's decimal text with toBigInteger, which throws NumberFormatException on
     * text that is not a decimal integer. So one bad row fails the whole balance.
     */
    constructor(entity: DustTokenEntity) : this(
        entity.nullifier, entity.address, entity.initialValue.toBigInteger(), entity.creationTimeMillis,
        entity.nightUtxoId, entity.nightValueStars.toBigInteger(), entity.dustCapacitySpecks.toBigInteger(),
        entity.generationRatePerSecond.toBigInteger(),
    )
}
