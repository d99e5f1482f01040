package com.fennotia.streamlytv.streamly.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.fennotia.streamlytv.R;

public class Utils {

    /**
     * True when the active network is connected. Every caller shows its own alert on false, so
     * this method shows none; canShowErrorDialogOnFail and isFinish do not change the result.
     */
    public static boolean isNetworkAvailable(Context context, boolean canShowErrorDialogOnFail, boolean isFinish) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which also counts as offline. Unlike
        // ConstantUtility.isNetworkConnected, this asks the system at the time of the call.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows title and message with a single OK button that closes the alert.
     */
    public static void showAlert(Activity activity, String title, String message) {
        // The activity must still have a live window, or show() throws.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
