/*
 * Supplies app-wide single instances of BlockStoreBackupStorage and AppStateBackup, and exposes
 * the SigilSession as the WalletSeedSource, so anything injecting WalletSeedSource gets that
 * session.
 */
package com.cyrivio.kuira.dapp.di

import android.content.Context
import com.cyrivio.kuira.core.identity.backup.AppStateBackup
import com.cyrivio.kuira.core.identity.backup.BlockStoreBackupStorage
import com.cyrivio.kuira.core.identity.passkey.PasskeyManager
import com.cyrivio.kuira.sdk.walletseed.SigilSession
import com.cyrivio.kuira.sdk.walletseed.WalletSeedSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Hilt module of the dApp UI: the identity backup, and the Sigil as the wallet's seed source. */
@Module
@InstallIn(SingletonComponent::class)
object DappUiModule {
    @Provides
    @Singleton
    fun provideBlockStoreBackupStorage(@ApplicationContext context: Context): BlockStoreBackupStorage = BlockStoreBackupStorage()

    /**
     * Gets the singleton Block Store storage, so the backup and SigilPanelViewModel share one
     * instance.
     */
    @Provides
    @Singleton
    fun provideAppStateBackup(passkeyManager: PasskeyManager, blockStoreStorage: BlockStoreBackupStorage): AppStateBackup =
        AppStateBackup(passkeyManager, blockStoreStorage)

    /**
     * Unscoped: each request asks for a SigilSession and returns it unchanged.
     */
    @Provides
    fun provideWalletSeedSource(session: SigilSession): WalletSeedSource = session
}
