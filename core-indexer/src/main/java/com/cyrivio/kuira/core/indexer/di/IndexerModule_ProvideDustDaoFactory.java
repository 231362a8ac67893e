/*
 * Supplies the DustDao binding: get asks the UtxoDatabase provider for a database and passes it to
 * provideDustDao on IndexerModule.INSTANCE, which returns the DAO. Only the provider is stored, so
 * each get call resolves the database again and calls the module method anew.
 */
package com.cyrivio.kuira.core.indexer.di;

import com.cyrivio.kuira.core.indexer.database.DustDao;
import com.cyrivio.kuira.core.indexer.database.UtxoDatabase;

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
public final class IndexerModule_ProvideDustDaoFactory implements Factory<DustDao> {
  private final Provider<UtxoDatabase> databaseProvider;

  private IndexerModule_ProvideDustDaoFactory(Provider<UtxoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DustDao get() {
    // Resolving the database on each call, not in the constructor, means building the factory does
    // not force the database to be created.
    return provideDustDao(databaseProvider.get());
  }

  public static IndexerModule_ProvideDustDaoFactory create(Provider<UtxoDatabase> databaseProvider) {
    return new IndexerModule_ProvideDustDaoFactory(databaseProvider);
  }

  public static DustDao provideDustDao(UtxoDatabase database) {
    // A null DAO from the module method becomes a NullPointerException here and is never injected.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideDustDao(database));
  }
}
