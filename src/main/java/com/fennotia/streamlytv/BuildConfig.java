package com.fennotia.streamlytv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.fennotia.streamlytv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String TIMESTAMP = new SimpleDateFormat("EEE, MMM d yyyy", Locale.getDefault()).format(new Date(1711708775331L));
    public static final int VERSION_CODE = 95;
    public static final String VERSION_NAME = "1.0.40";
}
