package ru.soldetra.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "ru.soldetra.app.dev";

  public static final String BUILD_TYPE = "debug";

  public static final String FORMULA_BASE_URL = "https://app.example/diet";

  public static final String VERSION_NAME = "5.8.2-r4-activity1-device-stage";

  public static final int VERSION_CODE = 86;

  public static final boolean FORMULA_ALLOW_CLEARTEXT = false;
}
