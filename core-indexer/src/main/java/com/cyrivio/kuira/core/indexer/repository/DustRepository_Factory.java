/*
 * Builds DustRepository objects from a DustDao, a Preferences DataStore, a DustBalanceCalculator
 * and an IndexerClient. The providers are held from create() onward but are queried only inside
 * get(), so dependencies are resolved on each call rather than when the factory is built. The
 * qualifier metadata names DustStateDataStore, marking which Preferences DataStore binding feeds
 * the second parameter; SpentDustNullifierStore_Factory carries the same qualifier.
 */
package com.cyrivio.kuira.core.indexer.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.indexer.database.DustDao;
import com.cyrivio.kuira.core.indexer.dust.DustBalanceCalculator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.cyrivio.kuira.core.indexer.di.DustStateDataStore")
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
public final class DustRepository_Factory implements Factory<DustRepository> {
  private final Provider<DustDao> dustDaoProvider;

  // Must be bound under the DustStateDataStore qualifier; a Preferences DataStore bound under
  // another qualifier, such as ShieldedStateDataStore, is a separate binding and would not satisfy
  // this one.
  private final Provider<DataStore<Preferences>> dustStateDataStoreProvider;

  private final Provider<DustBalanceCalculator> balanceCalculatorProvider;

  private final Provider<IndexerClient> indexerClientProvider;

  private DustRepository_Factory(Provider<DustDao> dustDaoProvider,
      Provider<DataStore<Preferences>> dustStateDataStoreProvider,
      Provider<DustBalanceCalculator> balanceCalculatorProvider,
      Provider<IndexerClient> indexerClientProvider) {
    this.dustDaoProvider = dustDaoProvider;
    this.dustStateDataStoreProvider = dustStateDataStoreProvider;
    this.balanceCalculatorProvider = balanceCalculatorProvider;
    this.indexerClientProvider = indexerClientProvider;
  }

  @Override
  public DustRepository get() {
    // Each provider is called once per get(), in constructor-parameter order (DAO, DataStore,
    // calculator, client); the four types all differ, so swapped arguments would not compile.
    return newInstance(dustDaoProvider.get(), dustStateDataStoreProvider.get(), balanceCalculatorProvider.get(), indexerClientProvider.get());
  }

  public static DustRepository_Factory create(Provider<DustDao> dustDaoProvider,
      Provider<DataStore<Preferences>> dustStateDataStoreProvider,
      Provider<DustBalanceCalculator> balanceCalculatorProvider,
      Provider<IndexerClient> indexerClientProvider) {
    return new DustRepository_Factory(dustDaoProvider, dustStateDataStoreProvider, balanceCalculatorProvider, indexerClientProvider);
  }

  public static DustRepository newInstance(DustDao dustDao, DataStore<Preferences> dustStateDataStore,
      DustBalanceCalculator balanceCalculator, IndexerClient indexerClient) {
    return new DustRepository(dustDao, dustStateDataStore, balanceCalculator, indexerClient);
  }
}
