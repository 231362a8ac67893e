/*
 * Holds the view model's fully qualified name as BindsModule's lazy map key; the typed field keeps
 * the class referenced when the app is shrunk.
 */
package com.cyrivio.kuira.dapp.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WalletPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cyrivio.kuira.dapp.wallet.WalletPanelViewModel";

  @KeepFieldType
  static WalletPanelViewModel keepFieldType;
}
