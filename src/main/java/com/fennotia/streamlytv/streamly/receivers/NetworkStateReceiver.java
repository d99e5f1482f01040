/*
 * Recomputes a shared static flag on each broadcast from the state of the default network; other
 * screens read that flag instead of asking the system themselves.
 */
package com.fennotia.streamlytv.streamly.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

/**
 * Receives connectivity changes and keeps ConstantUtility.isNetworkConnected current.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network (null) counts as disconnected, as does a network that exists but is
        // still connecting.
        ConstantUtility.isNetworkConnected = activeNetwork != null && activeNetwork.isConnected();
    }
}
