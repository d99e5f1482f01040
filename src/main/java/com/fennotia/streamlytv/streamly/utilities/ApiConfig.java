/*
 * Holds the base URL constants for a media portal, its testing and staging hosts, and three IP
 * lookup services. The private constructor throws, so the class is used only through its static
 * fields.
 */
package com.fennotia.streamlytv.streamly.utilities;

public class ApiConfig {
    public static final String BASE_URL = "https://media-portal.example";

    public static final String BASE_URL_TESTING = "https://media-portal.example";
    public static final String BASE_URL_TESTING2 = "http://tunnel-dev.example";
    public static final String BASE_URL_HOTEL = "https://staging.media-portal.example";
    public static final String IP_URL = "http://ipapi.co";
    public static final String IP_NEW_URL = "http://ip-api.com";
    public static final String IPA_URL = "http://api.hostip.info";

    private ApiConfig() {
        throw new IllegalStateException("Utility class");
    }
}
