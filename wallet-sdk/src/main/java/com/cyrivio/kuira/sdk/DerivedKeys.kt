/*
 * Bundles the addresses, seeds, key bytes and path derived from one seed, with equality and
 * hashing that read array contents. Two instances built from equal bytes therefore compare equal
 * and hash alike, as sets and maps require. Both overrides walk the same eight fields in
 * declaration order.
 */
package com.cyrivio.kuira.sdk

/**
 * Holds all derived keys from a seed.
 *
 * Private key material is stored in ByteArray (not immutable String).
 */
data class DerivedKeys(
    val address: String,
    val shieldedAddress: String,
    val nightPrivateKey: ByteArray,
    val dustSeed: ByteArray,
    val zswapSeed: ByteArray,
    val coinPublicKey: ByteArray,
    val accessKeyPublicKey: ByteArray,
    val accessKeyPath: String,
) {
    /** Compares arrays by content, like [hashCode]; the generated equals would compare array identity. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, null included, is unequal; a data class is final, so no subclass can
        // reach this check.
        if (other !is DerivedKeys) return false
        return address == other.address &&
            shieldedAddress == other.shieldedAddress &&
            nightPrivateKey.contentEquals(other.nightPrivateKey) &&
            dustSeed.contentEquals(other.dustSeed) &&
            zswapSeed.contentEquals(other.zswapSeed) &&
            coinPublicKey.contentEquals(other.coinPublicKey) &&
            accessKeyPublicKey.contentEquals(other.accessKeyPublicKey) &&
            accessKeyPath == other.accessKeyPath
    }

    override fun hashCode(): Int {
        // Folds the fields that equals compares, multiplying by 31 before each addition, so field
        // order changes the result.
        var result = address.hashCode()
        result = 31 * result + shieldedAddress.hashCode()
        // contentHashCode keeps the hash in step with contentEquals, so two copies of the same key
        // bytes give one value.
        result = 31 * result + nightPrivateKey.contentHashCode()
        result = 31 * result + dustSeed.contentHashCode()
        result = 31 * result + zswapSeed.contentHashCode()
        result = 31 * result + coinPublicKey.contentHashCode()
        result = 31 * result + accessKeyPublicKey.contentHashCode()
        result = 31 * result + accessKeyPath.hashCode()
        return result
    }
}
