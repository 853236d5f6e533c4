package com.bradero.sallyssalon2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bradero.sallyssalon2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayProductionUniversalEtc1";
  public static final int VERSION_CODE = 28444410;
  public static final String VERSION_NAME = "1.14";
  // Field from product flavor: googleplay
  public static final String FLAVOR_storeType = "googleplay";
  // Field from product flavor: production
  public static final String FLAVOR_devstage = "production";
  // Field from product flavor: universal
  public static final String FLAVOR_abi = "universal";
  // Field from product flavor: etc1
  public static final String FLAVOR_gputc = "etc1";
}
