/*
 * Supplies the UtxoManager binding by taking a UtxoDatabase from its provider and passing it to
 * provideUtxoManager on IndexerModule.INSTANCE. UtxoManager is in turn requested by the balance
 * repository and subscription manager factories. Only the provider is stored, so each get call
 * resolves the database and builds the manager again.
 */
package com.cyrivio.kuira.core.indexer.di;

import com.cyrivio.kuira.core.indexer.database.UtxoDatabase;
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
public final class IndexerModule_ProvideUtxoManagerFactory implements Factory<UtxoManager> {
  private final Provider<UtxoDatabase> databaseProvider;

  private IndexerModule_ProvideUtxoManagerFactory(Provider<UtxoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UtxoManager get() {
    // The database is resolved inside get, so it is created only when a UtxoManager is first
    // requested.
    return provideUtxoManager(databaseProvider.get());
  }

  public static IndexerModule_ProvideUtxoManagerFactory create(
      Provider<UtxoDatabase> databaseProvider) {
    return new IndexerModule_ProvideUtxoManagerFactory(databaseProvider);
  }

  public static UtxoManager provideUtxoManager(UtxoDatabase database) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideUtxoManager(database));
  }
}
