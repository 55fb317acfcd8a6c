package com.garlero.box.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.garlero.box.common";
    public static final String BUILD_TYPE = "release";
    public static final String FileProvider = "com.example.app.prod.FileProvider";
    public static final String ERROR_LOG_TAG = "box_error";
    public static final String TEST_LOG_TAG = "box_test";
    public static final String HTTP_LOG_TAG = "box_okhttp";
    public static final String FLAVOR = "prod";
    public static final String CHAIN_ID = "ytbox";
    public static final String BASE_URL = "https://api.example/relay/";
    public static final String APP_AGREEMENT = "https://app.example/doc";
    public static final String APP_CODE = "YOUR_APP_CODE";
    public static final String OFFICIAL_WEBSITE = "https://app.example/download?code=";
    public static final String YTBOX_OFFICIAL_WEBSITE = "https://www.product.example/";

    public static final String OFFICIAL_RECIPIENT = "YOUR_OFFICIAL_RECIPIENT_ADDRESS";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String VERSION_NAME_M = "v1.0.3";
}
