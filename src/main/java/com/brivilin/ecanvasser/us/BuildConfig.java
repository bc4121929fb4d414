package com.brivilin.ecanvasser.us;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivilin.ecanvasser.us";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ecanvasserWalk";
  public static final String FLAVOR_app_name = "ecanvasser";
  public static final String FLAVOR_app_type = "walk";
}
