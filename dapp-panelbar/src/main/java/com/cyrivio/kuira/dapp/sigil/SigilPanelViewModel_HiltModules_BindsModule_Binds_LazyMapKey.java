/*
 * Holds the class-key name for SigilPanelViewModel's BindsModule map entry, which must equal the
 * class's fully qualified name. The typed field keeps the class referenced so the string and the
 * class stay paired.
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
public final class SigilPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  @SuppressWarnings("unused")
  static SigilPanelViewModel keepFieldType;

  public static String lazyClassKeyName = "com.cyrivio.kuira.dapp.sigil.SigilPanelViewModel";
}
