/*
 * Builds DustSubscriptionManager objects from an IndexerClient and a DustRepository.
 * DustRepository_Factory also takes an IndexerClient, so one IndexerClient binding can reach a
 * manager both directly and through its repository. create() stores the providers, and only get()
 * reads them: it fetches the client first, then the repository, and hands both to newInstance().
 */
package com.cyrivio.kuira.core.indexer.sync;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.indexer.repository.DustRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * DustSubscriptionManager Factory
 *
 * Creates DustSubscriptionManager with required dependencies
 */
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
public final class DustSubscriptionManager_Factory implements Factory<DustSubscriptionManager> {
  private final Provider<IndexerClient> indexerClientProvider;

  private final Provider<DustRepository> dustRepositoryProvider;

  private DustSubscriptionManager_Factory(Provider<IndexerClient> indexerClientProvider,
      Provider<DustRepository> dustRepositoryProvider) {
    this.indexerClientProvider = indexerClientProvider;
    this.dustRepositoryProvider = dustRepositoryProvider;
  }

  @Override
  public DustSubscriptionManager get() {
    // No instance is kept here: each call constructs a new manager, and the singleton scope
    // recorded above is metadata only.
    return newInstance(indexerClientProvider.get(), dustRepositoryProvider.get());
  }

  public static DustSubscriptionManager_Factory create(
      Provider<IndexerClient> indexerClientProvider,
      Provider<DustRepository> dustRepositoryProvider) {
    return new DustSubscriptionManager_Factory(indexerClientProvider, dustRepositoryProvider);
  }

  public static DustSubscriptionManager newInstance(IndexerClient indexerClient,
      DustRepository dustRepository) {
    return new DustSubscriptionManager(indexerClient, dustRepository);
  }
}
