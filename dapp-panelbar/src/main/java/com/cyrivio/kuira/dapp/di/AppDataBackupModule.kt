/*
 * Declares AppDataBackupProvider as optional, so the graph builds whether or not a host binds one.
 */
package com.cyrivio.kuira.dapp.di

import com.cyrivio.kuira.dapp.backup.AppDataBackupProvider
import dagger.BindsOptionalOf
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Lets a host bind an [AppDataBackupProvider], or none: the view models get an Optional. */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppDataBackupModule {
    /**
     * Injection sites ask for Optional<AppDataBackupProvider>, which is present only when bound.
     */
    @BindsOptionalOf
    abstract fun optionalAppDataBackupProvider(): AppDataBackupProvider
}
