/*
 * Supplies the true value that KeyModule.provide registers for SigilPanelViewModel in the view
 * model key set. The factory holds no state, so create returns one shared instance from a holder
 * class that is loaded only on first use. get() boxes the result of the static provide call.
 */
package com.cyrivio.kuira.dapp.sigil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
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
public final class SigilPanelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SigilPanelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SigilPanelViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SigilPanelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SigilPanelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
