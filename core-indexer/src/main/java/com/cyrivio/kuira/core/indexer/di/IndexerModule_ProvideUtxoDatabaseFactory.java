/*
 * Supplies the UtxoDatabase binding by passing the application Context to provideUtxoDatabase on
 * IndexerModule.INSTANCE. UtxoDatabase is the input that both the DustDao and UtxoManager
 * factories in this package request through their providers. The factory holds no database itself,
 * so each direct get call runs the module method again.
 */
package com.cyrivio.kuira.core.indexer.di;

import android.content.Context;

import com.cyrivio.kuira.core.indexer.database.UtxoDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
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
public final class IndexerModule_ProvideUtxoDatabaseFactory implements Factory<UtxoDatabase> {
  private final Provider<Context> contextProvider;

  private IndexerModule_ProvideUtxoDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UtxoDatabase get() {
    // The Context is taken from the provider on each call, so creating this factory opens nothing
    // until get is called.
    return provideUtxoDatabase(contextProvider.get());
  }

  public static IndexerModule_ProvideUtxoDatabaseFactory create(Provider<Context> contextProvider) {
    return new IndexerModule_ProvideUtxoDatabaseFactory(contextProvider);
  }

  public static UtxoDatabase provideUtxoDatabase(Context context) {
    // A null database from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(IndexerModule.INSTANCE.provideUtxoDatabase(context));
  }
}
