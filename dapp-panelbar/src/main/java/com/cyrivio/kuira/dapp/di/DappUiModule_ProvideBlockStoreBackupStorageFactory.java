/*
 * Supplies the BlockStoreBackupStorage binding from a Context that the qualifier metadata marks as
 * the application context. get() resolves the context provider and passes the result through the
 * static provideBlockStoreBackupStorage method, which delegates to the DappUiModule singleton.
 * Callers build the factory with create because the constructor is private.
 */
package com.cyrivio.kuira.dapp.di;

import android.content.Context;

import com.cyrivio.kuira.core.identity.backup.BlockStoreBackupStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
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
public final class DappUiModule_ProvideBlockStoreBackupStorageFactory implements Factory<BlockStoreBackupStorage> {
  private final Provider<Context> contextProvider;

  private DappUiModule_ProvideBlockStoreBackupStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BlockStoreBackupStorage get() {
    return provideBlockStoreBackupStorage(contextProvider.get());
  }

  public static DappUiModule_ProvideBlockStoreBackupStorageFactory create(
      Provider<Context> contextProvider) {
    return new DappUiModule_ProvideBlockStoreBackupStorageFactory(contextProvider);
  }

  public static BlockStoreBackupStorage provideBlockStoreBackupStorage(Context context) {
    // checkNotNullFromProvides turns a null returned by the module method into a
    // NullPointerException here, so the null never reaches injected code.
    return Preconditions.checkNotNullFromProvides(DappUiModule.INSTANCE.provideBlockStoreBackupStorage(context));
  }
}
