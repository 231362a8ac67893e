package com.cyrivio.kuira.dapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrivio.kuira.dapp";
  public static final String BUILD_TYPE = "release";
}
