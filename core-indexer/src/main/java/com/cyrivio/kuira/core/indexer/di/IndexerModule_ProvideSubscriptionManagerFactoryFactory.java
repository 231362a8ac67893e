/*
 * Builds a SubscriptionManagerFactory from five dependencies: the application Context,
 * IndexerClient, UtxoManager, SyncStateManager and NetworkRepository. Each one comes from its own
 * provider on every get call and goes to provideSubscriptionManagerFactory on
 * IndexerModule.INSTANCE. This factory stores only the providers and no result, so each get call
 * runs the module method again. Callers that already hold all five objects can call the static
 * provide method directly and skip the providers.
 */
package com.cyrivio.kuira.core.indexer.di;

import android.content.Context;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.indexer.sync.SyncStateManager;
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager;
import com.cyrivio.kuira.core.network.NetworkRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata is empty here, while the other factories in this package record the Singleton
 * scope; this binding carries no scope of its own.
 */
@ScopeMetadata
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
public final class IndexerModule_ProvideSubscriptionManagerFactoryFactory implements Factory<SubscriptionManagerFactory> {
  // Holds the provider for the Context marked with the ApplicationContext qualifier, the only
  // qualifier this binding declares.
  private final Provider<Context> contextProvider;

  private final Provider<IndexerClient> indexerClientProvider;

  private final Provider<UtxoManager> utxoManagerProvider;

  private final Provider<SyncStateManager> syncStateManagerProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private IndexerModule_ProvideSubscriptionManagerFactoryFactory(Provider<Context> contextProvider,
      Provider<IndexerClient> indexerClientProvider, Provider<UtxoManager> utxoManagerProvider,
      Provider<SyncStateManager> syncStateManagerProvider,
      Provider<NetworkRepository> networkRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.indexerClientProvider = indexerClientProvider;
    this.utxoManagerProvider = utxoManagerProvider;
    this.syncStateManagerProvider = syncStateManagerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public SubscriptionManagerFactory get() {
    // Arguments are evaluated left to right, so the providers are asked in this order: context,
    // indexer client, UTXO manager, sync state manager, network repository. Any side effects of
    // creating one of these, such as the UtxoManager building its database, happen in that order.
    return provideSubscriptionManagerFactory(contextProvider.get(), indexerClientProvider.get(), utxoManagerProvider.get(), syncStateManagerProvider.get(), networkRepositoryProvider.get());
  }

  public static IndexerModule_ProvideSubscriptionManagerFactoryFactory create(
      Provider<Context> contextProvider, Provider<IndexerClient> indexerClientProvider,
      Provider<UtxoManager> utxoManagerProvider,
      Provider<SyncStateManager> syncStateManagerProvider,
      Provider<NetworkRepository> networkRepositoryProvider) {
    // The arguments to create must be in the same order as the constructor parameters, because
    // nothing checks the order beyond the distinct generic types.
    return new IndexerModule_ProvideSubscriptionManagerFactoryFactory(contextProvider, indexerClientProvider, utxoManagerProvider, syncStateManagerProvider, networkRepositoryProvider);
  }

  public static SubscriptionManagerFactory provideSubscriptionManagerFactory(Context context,
      IndexerClient indexerClient, UtxoManager utxoManager, SyncStateManager syncStateManager,
      NetworkRepository networkRepository) {
    // If the module method returns null, a NullPointerException is thrown here instead of
    // injecting null.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideSubscriptionManagerFactory(context, indexerClient, utxoManager, syncStateManager, networkRepository));
  }
}
