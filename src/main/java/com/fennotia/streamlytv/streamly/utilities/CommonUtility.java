package com.fennotia.streamlytv.streamly.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.fennotia.streamlytv.R;

public class CommonUtility {

    /**
     * Registers NetworkUtils' default network callback, which keeps
     * ConstantUtility.isNetworkConnected current. Each call registers a new callback.
     */
    public static void checkInternetConnection(Context context) {
        NetworkUtils networkUtils = new NetworkUtils(context);
        networkUtils.registerNetworkCallback();
    }

    /**
     * A loader that is not shown yet: the caller shows and dismisses it. It shows the
     * dialog_loading_progress_bar layout on a transparent window and ignores touches outside it.
     */
    public static ProgressDialog custom_loader(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Replaces the content ProgressDialog builds in its own onCreate.
                setContentView(R.layout.dialog_loading_progress_bar);
            }
        };
        // The window exists from construction, so its background can be set before show().
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Back still cancels the loader; only touches outside it are ignored.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper; the callers here run on the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
