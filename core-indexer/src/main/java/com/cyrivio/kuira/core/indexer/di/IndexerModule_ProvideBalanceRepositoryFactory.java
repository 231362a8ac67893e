/*
 * Builds the BalanceRepository binding by taking a UtxoManager and an IndexerClient from their
 * providers and passing both to provideBalanceRepository on IndexerModule.INSTANCE. The
 * constructor is private, so create is the only way to get an instance. The static
 * provideBalanceRepository lets a caller that already holds both dependencies skip the providers.
 * The Singleton scope is recorded only as metadata: the factory holds no instance, so each get
 * call runs the module method again.
 */
package com.cyrivio.kuira.core.indexer.di;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.indexer.repository.BalanceRepository;
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager;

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
public final class IndexerModule_ProvideBalanceRepositoryFactory implements Factory<BalanceRepository> {
  private final Provider<UtxoManager> utxoManagerProvider;

  private final Provider<IndexerClient> indexerClientProvider;

  private IndexerModule_ProvideBalanceRepositoryFactory(Provider<UtxoManager> utxoManagerProvider,
      Provider<IndexerClient> indexerClientProvider) {
    this.utxoManagerProvider = utxoManagerProvider;
    this.indexerClientProvider = indexerClientProvider;
  }

  @Override
  public BalanceRepository get() {
    // Java evaluates arguments left to right, so every call asks the UtxoManager provider before
    // the IndexerClient provider.
    return provideBalanceRepository(utxoManagerProvider.get(), indexerClientProvider.get());
  }

  public static IndexerModule_ProvideBalanceRepositoryFactory create(
      Provider<UtxoManager> utxoManagerProvider, Provider<IndexerClient> indexerClientProvider) {
    return new IndexerModule_ProvideBalanceRepositoryFactory(utxoManagerProvider, indexerClientProvider);
  }

  public static BalanceRepository provideBalanceRepository(UtxoManager utxoManager,
      IndexerClient indexerClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository is never handed out.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideBalanceRepository(utxoManager, indexerClient));
  }
}
