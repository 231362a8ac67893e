/*
 * Builds IdentityProvenanceStore instances from an application Context. get() resolves the context
 * provider on each call and passes the context to newInstance, which runs the store's constructor
 * directly. The constructor is private, so create is how a provider gets wrapped. This class keeps
 * no instance, so each get() returns a new store.
 */
package com.cyrivio.kuira.dapp.sigil;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class IdentityProvenanceStore_Factory implements Factory<IdentityProvenanceStore> {
  private final Provider<Context> contextProvider;

  private IdentityProvenanceStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IdentityProvenanceStore get() {
    return newInstance(contextProvider.get());
  }

  public static IdentityProvenanceStore_Factory create(Provider<Context> contextProvider) {
    return new IdentityProvenanceStore_Factory(contextProvider);
  }

  public static IdentityProvenanceStore newInstance(Context context) {
    return new IdentityProvenanceStore(context);
  }
}
