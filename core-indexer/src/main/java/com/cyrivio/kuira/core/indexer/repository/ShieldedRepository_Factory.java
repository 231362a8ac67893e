/*
 * Builds ShieldedRepository objects from a Preferences DataStore, an IndexerClient and a
 * NetworkConfig. create() only captures the three providers; get() asks each for a value and
 * forwards them through newInstance() to the constructor. The qualifier metadata names
 * ShieldedStateDataStore, so the DataStore given here comes from the binding under that qualifier,
 * not the DustStateDataStore one that the dust classes receive.
 */
package com.cyrivio.kuira.core.indexer.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.network.NetworkConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.cyrivio.kuira.core.indexer.di.ShieldedStateDataStore")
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
public final class ShieldedRepository_Factory implements Factory<ShieldedRepository> {
  // Though its name is generic, this provider must yield the store bound under the
  // ShieldedStateDataStore qualifier.
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<IndexerClient> indexerClientProvider;

  private final Provider<NetworkConfig> networkConfigProvider;

  private ShieldedRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<IndexerClient> indexerClientProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.indexerClientProvider = indexerClientProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public ShieldedRepository get() {
    // Nothing is cached here: every get() yields a new ShieldedRepository, even though the scope
    // metadata names javax.inject.Singleton.
    return newInstance(dataStoreProvider.get(), indexerClientProvider.get(), networkConfigProvider.get());
  }

  public static ShieldedRepository_Factory create(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<IndexerClient> indexerClientProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    return new ShieldedRepository_Factory(dataStoreProvider, indexerClientProvider, networkConfigProvider);
  }

  public static ShieldedRepository newInstance(DataStore<Preferences> dataStore,
      IndexerClient indexerClient, NetworkConfig networkConfig) {
    return new ShieldedRepository(dataStore, indexerClient, networkConfig);
  }
}
