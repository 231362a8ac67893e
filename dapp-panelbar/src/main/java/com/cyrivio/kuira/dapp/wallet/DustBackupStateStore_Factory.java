/*
 * Builds DustBackupStateStore objects from the application Context that a provider supplies. The
 * static newInstance lets a caller that already holds a Context construct the store without going
 * through a provider.
 */
package com.cyrivio.kuira.dapp.wallet;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DustBackupStateStore_Factory implements Factory<DustBackupStateStore> {
  private final Provider<Context> contextProvider;

  private DustBackupStateStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DustBackupStateStore get() {
    // Fetches the Context and constructs a new store on every call; a single store per component
    // comes from the recorded Singleton scope, not from this method.
    return newInstance(contextProvider.get());
  }

  public static DustBackupStateStore_Factory create(Provider<Context> contextProvider) {
    return new DustBackupStateStore_Factory(contextProvider);
  }

  public static DustBackupStateStore newInstance(Context context) {
    return new DustBackupStateStore(context);
  }
}
