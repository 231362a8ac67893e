/*
 * Declares one suspending lookup of the seed bytes, null when absent.
 */
package com.cyrivio.kuira.sdk.walletseed

/** Where the runtime gets the wallet's seed from: the signed-in identity, none while signed out. */
interface WalletSeedSource {
    suspend fun walletSeed(): ByteArray?
}
