/*
 * Holds the class-key name for the KeyModule key-set entry. It must match SigilPanelViewModel's
 * fully qualified name and the BindsModule key so that both entries refer to the same view model.
 */
package com.cyrivio.kuira.dapp.sigil;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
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
public final class SigilPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  @SuppressWarnings("unused")
  static SigilPanelViewModel keepFieldType;

  public static String lazyClassKeyName = "com.cyrivio.kuira.dapp.sigil.SigilPanelViewModel";
}
