package config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
  public static final String CHANNEL = "";

  public static final String APP_ID = "";
  public static final String APP_SECRET = "";

  public static final boolean LOGGING_ENABLED = true;
  public static final String API_BASE_URL = "https://project-api.vendor.example";
  public static final String API_KEY = "";
  public static final String TEST_API_BASE_URL = "https://central-test.vendor.example";
  public static final String PRIVACY_URL = "";
  public static final String USER_AGREEMENT_URL = "";
  public static final String SDK_TAG = "";
  public static final String LOG_TAG = "";
}
