/*
 * Supplies the AppStateBackup binding. get() pulls a PasskeyManager and a BlockStoreBackupStorage
 * from its two providers and hands them to the DappUiModule singleton's provideAppStateBackup
 * method. The constructor is private, so callers obtain a factory through the static create
 * method. The static provideAppStateBackup can be called directly when both dependencies are
 * already in hand. The scope metadata records the binding as Singleton, but this class caches
 * nothing itself.
 */
package com.cyrivio.kuira.dapp.di;

import com.cyrivio.kuira.core.identity.backup.AppStateBackup;
import com.cyrivio.kuira.core.identity.backup.BlockStoreBackupStorage;
import com.cyrivio.kuira.core.identity.passkey.PasskeyManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DappUiModule_ProvideAppStateBackupFactory implements Factory<AppStateBackup> {
  private final Provider<PasskeyManager> passkeyManagerProvider;

  private final Provider<BlockStoreBackupStorage> blockStoreStorageProvider;

  private DappUiModule_ProvideAppStateBackupFactory(Provider<PasskeyManager> passkeyManagerProvider,
      Provider<BlockStoreBackupStorage> blockStoreStorageProvider) {
    this.passkeyManagerProvider = passkeyManagerProvider;
    this.blockStoreStorageProvider = blockStoreStorageProvider;
  }

  @Override
  public AppStateBackup get() {
    // Both providers are resolved on every call, the passkey manager first and the block-store
    // storage second, in the module method's parameter order; each call builds a fresh backup.
    return provideAppStateBackup(passkeyManagerProvider.get(), blockStoreStorageProvider.get());
  }

  public static DappUiModule_ProvideAppStateBackupFactory create(
      Provider<PasskeyManager> passkeyManagerProvider,
      Provider<BlockStoreBackupStorage> blockStoreStorageProvider) {
    return new DappUiModule_ProvideAppStateBackupFactory(passkeyManagerProvider, blockStoreStorageProvider);
  }

  public static AppStateBackup provideAppStateBackup(PasskeyManager passkeyManager,
      BlockStoreBackupStorage blockStoreStorage) {
    return Preconditions.checkNotNullFromProvides(DappUiModule.INSTANCE.provideAppStateBackup(passkeyManager, blockStoreStorage));
  }
}
