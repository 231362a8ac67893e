/*
 * Builds the WalletSeedSource for Dagger. Each get draws a SigilSession from its provider and
 * passes it through DappUiModule's provider method, which returns that session typed as
 * WalletSeedSource.
 */
package com.cyrivio.kuira.dapp.di;

import com.cyrivio.kuira.sdk.walletseed.SigilSession;
import com.cyrivio.kuira.sdk.walletseed.WalletSeedSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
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
public final class DappUiModule_ProvideWalletSeedSourceFactory implements Factory<WalletSeedSource> {
  // Consulted on every get; nothing is cached here.
  private final Provider<SigilSession> sessionProvider;

  private DappUiModule_ProvideWalletSeedSourceFactory(Provider<SigilSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public WalletSeedSource get() {
    return provideWalletSeedSource(sessionProvider.get());
  }

  // The only way to build one, since the constructor is private.
  public static DappUiModule_ProvideWalletSeedSourceFactory create(
      Provider<SigilSession> sessionProvider) {
    return new DappUiModule_ProvideWalletSeedSourceFactory(sessionProvider);
  }

  // DappUiModule is a Kotlin object, hence INSTANCE; checkNotNullFromProvides throws
  // NullPointerException if the method returns null.
  public static WalletSeedSource provideWalletSeedSource(SigilSession session) {
    return Preconditions.checkNotNullFromProvides(DappUiModule.INSTANCE.provideWalletSeedSource(session));
  }
}
