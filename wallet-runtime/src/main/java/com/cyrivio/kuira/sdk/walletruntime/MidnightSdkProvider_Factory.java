/*
 * Supplies MidnightSdkProvider instances through Dagger's Factory interface. create stores two
 * providers. Each get() call pulls a WalletSeedSource and then a MidnightSdkFactory from them and
 * passes both to newInstance, which calls the constructor.
 */
package com.cyrivio.kuira.sdk.walletruntime;

import com.cyrivio.kuira.sdk.walletseed.WalletSeedSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scope is recorded only as metadata; get() itself builds a new MidnightSdkProvider on
 * every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MidnightSdkProvider_Factory implements Factory<MidnightSdkProvider> {
  private final Provider<WalletSeedSource> walletSeedSourceProvider;

  private final Provider<MidnightSdkFactory> sdkFactoryProvider;

  private MidnightSdkProvider_Factory(Provider<WalletSeedSource> walletSeedSourceProvider,
      Provider<MidnightSdkFactory> sdkFactoryProvider) {
    this.walletSeedSourceProvider = walletSeedSourceProvider;
    this.sdkFactoryProvider = sdkFactoryProvider;
  }

  @Override
  public MidnightSdkProvider get() {
    // Dependencies are resolved at each get() rather than in create, so a failing provider raises
    // its error only when an instance is requested.
    return newInstance(walletSeedSourceProvider.get(), sdkFactoryProvider.get());
  }

  public static MidnightSdkProvider_Factory create(
      Provider<WalletSeedSource> walletSeedSourceProvider,
      Provider<MidnightSdkFactory> sdkFactoryProvider) {
    return new MidnightSdkProvider_Factory(walletSeedSourceProvider, sdkFactoryProvider);
  }

  // Lets callers that already hold both dependencies build the provider without Provider wrappers.
  public static MidnightSdkProvider newInstance(WalletSeedSource walletSeedSource,
      MidnightSdkFactory sdkFactory) {
    return new MidnightSdkProvider(walletSeedSource, sdkFactory);
  }
}
