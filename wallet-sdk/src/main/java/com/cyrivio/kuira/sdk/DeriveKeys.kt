/*
 * Splits one root seed into child seeds labelled night, zswap and dust, and builds keys and
 * addresses from them. Both addresses include the network id, so one seed gets a separate address
 * on each network. The access key comes from the root seed itself, with a fixed path.
 */
package com.cyrivio.kuira.sdk

import com.cyrivio.kuira.core.crypto.LedgerText
import com.cyrivio.kuira.core.crypto.zswap.ZswapLocalState

/** Derives the wallet's keys and addresses on [networkId] from its [seed]. */
fun deriveKeys(seed: ByteArray, networkId: String): DerivedKeys {
    // The NIGHT private key is a child seed used as is; its public key makes the unshielded
    // address that isValidAddress checks by the same addr prefix.
    val nightKey = LedgerText.childSeed("night", seed)
    val zswapSeed = LedgerText.childSeed("zswap", seed)
    val coinPublicKey = ZswapLocalState.publicKey(zswapSeed)
    return DerivedKeys(
        address = LedgerText.address("addr", networkId, LedgerText.publicKey("night", nightKey)),
        shieldedAddress = LedgerText.address("shield", networkId, coinPublicKey),
        nightPrivateKey = nightKey,
        dustSeed = LedgerText.childSeed("dust", seed),
        zswapSeed = zswapSeed,
        coinPublicKey = coinPublicKey.toByteArray(),
        accessKeyPublicKey = LedgerText.publicKey("access", seed).toByteArray(),
        accessKeyPath = "access/0",
    )
}
