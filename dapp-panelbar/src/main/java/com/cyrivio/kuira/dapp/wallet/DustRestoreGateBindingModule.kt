package com.cyrivio.kuira.dapp.wallet

import com.cyrivio.kuira.sdk.walletruntime.DustRestoreGate
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt module that binds [DustRestoreGate] to [DustRestoreGateImpl]
 * in Hilt's `SingletonComponent`.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DustRestoreGateBindingModule {
    @Binds
    abstract fun bindDustRestoreGate(impl: DustRestoreGateImpl): DustRestoreGate
}
