package com.fennotia.streamlytv.streamly.retrofit_clients;

import com.fennotia.streamlytv.streamly.utilities.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for the API and the IP service. Each getter builds a new client from
 * ApiConfig's address passed through serverUrl, and keeps it in retrofit for ErrorUtils.
 */
public class ApiClient {

    /**
     * The client built last; ErrorUtils converts error bodies with it.
     */
    public static Retrofit retrofit;

    public static Retrofit getClient() {
        return build(ApiConfig.BASE_URL, false);
    }

    /**
     * Same address as getClient(), with the RxJava 2 call adapter for the Observable calls.
     */
    public static Retrofit getClient3() {
        return build(ApiConfig.BASE_URL, true);
    }

    public static Retrofit getClientTesting() {
        return build(ApiConfig.BASE_URL_TESTING, false);
    }

    public static Retrofit getClientHotelLogin() {
        return build(ApiConfig.BASE_URL_HOTEL, false);
    }

    public static Retrofit getIPAdd() {
        return build(ApiConfig.IP_URL, false);
    }

    /**
     * The server setting: with the system property "streamly.server" set (e.g.
     * "http://127.0.0.1:8123"), returns address with its scheme, host and port replaced by the
     * property's value, path and query kept; unset, returns address unchanged.
     */
    public static String serverUrl(String address) {
        String server = System.getProperty("streamly.server");
        if (server == null || server.isEmpty() || address == null) {
            return address;
        }
        // Trailing slashes are stripped so the kept path joins without a double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = address.indexOf("://");
        if (hostStart < 0) {
            return address;
        }
        hostStart += 3;
        int rest = address.length();
        // The host part ends at the first '/', '?' or '#' after "://". An address with none of
        // them keeps no tail and becomes just the server value.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = address.indexOf(c, hostStart);
            if (i >= 0 && i < rest) {
                rest = i;
            }
        }
        // The property's scheme, host and port replace the address's own scheme, host and port.
        // The path, query and fragment of the address are kept as they are.
        return server + address.substring(rest);
    }

    private static Retrofit build(String address, boolean rxJava) {
        String baseUrl = serverUrl(address);
        // Retrofit's baseUrl rejects a base that does not end in "/", and serverUrl can drop the
        // trailing slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        if (rxJava) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        // Every build overwrites the shared field, so it always holds whichever client was built
        // last, whatever its address.
        retrofit = builder.build();
        return retrofit;
    }
}
