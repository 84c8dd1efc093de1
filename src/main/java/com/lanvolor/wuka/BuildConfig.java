package com.lanvolor.wuka;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvolor.wuka";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1810261";
  public static final String API_HOST = "https://api.example";
  public static final String IMG_HOST = "https://img.example/";
  public static final String IM_HOST = "https://im.example:443/api/xapp/update.do";
}
