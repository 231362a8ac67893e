/*
 * Builds BalanceRepository objects from a UtxoManager and an IndexerClient. create() stores the
 * two providers; each get() pulls one value from each provider, utxo manager first, and passes
 * them to newInstance(), which calls the constructor. The singleton scope is recorded only as
 * metadata: this factory keeps no built instance, so repeated get() calls construct new
 * repositories.
 */
package com.cyrivio.kuira.core.indexer.repository;

import com.cyrivio.kuira.core.indexer.api.IndexerClient;
import com.cyrivio.kuira.core.indexer.utxo.UtxoManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class BalanceRepository_Factory implements Factory<BalanceRepository> {
  private final Provider<UtxoManager> utxoManagerProvider;

  private final Provider<IndexerClient> indexerClientProvider;

  private BalanceRepository_Factory(Provider<UtxoManager> utxoManagerProvider,
      Provider<IndexerClient> indexerClientProvider) {
    this.utxoManagerProvider = utxoManagerProvider;
    this.indexerClientProvider = indexerClientProvider;
  }

  @Override
  public BalanceRepository get() {
    return newInstance(utxoManagerProvider.get(), indexerClientProvider.get());
  }

  public static BalanceRepository_Factory create(Provider<UtxoManager> utxoManagerProvider,
      Provider<IndexerClient> indexerClientProvider) {
    return new BalanceRepository_Factory(utxoManagerProvider, indexerClientProvider);
  }

  // Static entry point that skips the providers, so callers can hand in already-built dependencies
  // directly.
  public static BalanceRepository newInstance(UtxoManager utxoManager, IndexerClient indexerClient) {
    return new BalanceRepository(utxoManager, indexerClient);
  }
}
