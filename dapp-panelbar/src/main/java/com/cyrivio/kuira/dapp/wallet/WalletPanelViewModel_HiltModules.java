/*
 * Registers WalletPanelViewModel with Hilt in two parts. One part binds the instance into the
 * ViewModel map in ViewModelComponent. The other adds a key-only entry in
 * ActivityRetainedComponent that marks the class as one Hilt may create.
 */
package com.cyrivio.kuira.dapp.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of Hilt @Module for @HiltViewModel class WalletPanelViewModel
 */
@OriginatingElement(
    topLevelClass = WalletPanelViewModel.class
)
public final class WalletPanelViewModel_HiltModules {
  private WalletPanelViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model as a ViewModel in a map keyed by its class; Hilt's view model factory
     * looks up this entry when the class is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WalletPanelViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WalletPanelViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true and only the key matters: the entry adds WalletPanelViewModel to
     * Hilt's set of creatable view model classes.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WalletPanelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
