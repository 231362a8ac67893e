/*
 * The SDK is cached under a mutex, so concurrent callers never build two at once. sdkFor returns
 * the cached SDK while the config is equal to the one it was built for; otherwise it reads the
 * seed, releases the old SDK and asks the factory for a new one. clear and a rebuild both go
 * through release, which closes the SDK through the factory and forgets both the SDK and its
 * config.
 */
package com.cyrivio.kuira.sdk.walletruntime

import com.cyrivio.kuira.sdk.MidnightSdk
import com.cyrivio.kuira.sdk.walletseed.WalletSeedSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the app's one MidnightSdk: built once per [WalletConfig] from the wallet seed, through
 * [MidnightSdkFactory].
 */
@Singleton
class MidnightSdkProvider @Inject constructor(
    private val walletSeedSource: WalletSeedSource,
    private val sdkFactory: MidnightSdkFactory,
) {
    private val mutex = Mutex()
    private var builtFor: WalletConfig? = null

    /** The SDK built last; null before one is built. */
    @Volatile
    var current: MidnightSdk? = null
        private set

    /** The SDK for [config], built on first use (or when the config changed); null without a seed. */
    suspend fun sdkFor(config: WalletConfig): MidnightSdk? = mutex.withLock {
        current?.takeIf { builtFor == config }?.let { return it }
        // With no seed, this returns before release, so the previous SDK stays current and
        // attached while null is returned.
        val seed = walletSeedSource.walletSeed() ?: return null
        release()
        sdkFactory.create(seed, config).also {
            current = it
            builtFor = config
        }
    }

    /** Tears the current SDK down (e.g. on sign-out): its work stops and the connector forgets it. */
    suspend fun clear() = mutex.withLock { release() }

    private fun release() {
        current?.let(sdkFactory::close)
        current = null
        builtFor = null
    }
}
