/*
 * Creates the IndexerClient binding by reading a NetworkConfig from its provider and passing it to
 * provideIndexerClient on IndexerModule.INSTANCE. IndexerClient is the type that the balance
 * repository and subscription manager factories in this package ask for through their own
 * providers. This factory keeps no client between calls, so each get builds the client again from
 * whatever NetworkConfig the provider returns at that moment.
 */
package com.cyrivio.kuira.core.indexer.di;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.network.NetworkConfig;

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
public final class IndexerModule_ProvideIndexerClientFactory implements Factory<IndexerClient> {
  private final Provider<NetworkConfig> networkConfigProvider;

  private IndexerModule_ProvideIndexerClientFactory(Provider<NetworkConfig> networkConfigProvider) {
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public IndexerClient get() {
    // The config is read when get is called, not when create is called, so a provider that returns
    // a different config later leads to a client built from that newer config.
    return provideIndexerClient(networkConfigProvider.get());
  }

  public static IndexerModule_ProvideIndexerClientFactory create(
      Provider<NetworkConfig> networkConfigProvider) {
    return new IndexerModule_ProvideIndexerClientFactory(networkConfigProvider);
  }

  public static IndexerClient provideIndexerClient(NetworkConfig networkConfig) {
    // A null client from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideIndexerClient(networkConfig));
  }
}
