package com.fennotia.streamlytv.streamly.log_in;

import android.os.Handler;
import android.os.Looper;

import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.utilities.ApiConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks whether the API server answers at all: any HTTP response counts as reachable, a failed or
 * timed-out request as not.
 */
public class CheckInternet {

    public interface ConnectionCallback {
        void onResult(boolean isConnected);
    }

    /**
     * One shared client reuses its connection pool across checks. A check fails after 3 s without
     * a connection, or after 3 s of read silence.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();

    /**
     * The request runs in the background; the callback always runs on the main thread.
     */
    public static void check(ConnectionCallback callback) {
        // Bound to the main looper, so posting from OkHttp's background thread puts the callback
        // on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(ApiClient.serverUrl(ApiConfig.BASE_URL))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers DNS failures, refused connections and timeouts.
                handler.post(() -> callback.onResult(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status, even 500, counts as reachable. Closing the unread body returns the
                // connection to the pool.
                response.close();
                handler.post(() -> callback.onResult(true));
            }
        });
    }
}
