/*
 * Registers SigilPanelViewModel with Hilt's view model lookup through two modules. BindsModule is
 * installed in the ViewModelComponent and binds the view model into the ViewModel map under its
 * class key, so the component can build it on request. KeyModule is installed in the
 * ActivityRetainedComponent and adds the same class key to the key set with a true value.
 */
package com.cyrivio.kuira.dapp.sigil;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = SigilPanelViewModel.class
)
public final class SigilPanelViewModel_HiltModules {
  private SigilPanelViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SigilPanelViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SigilPanelViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SigilPanelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
