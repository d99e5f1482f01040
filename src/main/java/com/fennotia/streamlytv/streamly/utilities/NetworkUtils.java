package com.fennotia.streamlytv.streamly.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkUtils {
    Context context;
    public NetworkUtils(Context context) {
        this.context = context;
    }

    public void registerNetworkCallback()
    {
        try
        {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The callback keeps the static flag current; it fires once the default network is
            // available or lost.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network)
                {
                    ConstantUtility.isNetworkConnected = true; // Global Static Variable
                }

                @Override
                public void onLost(Network network)
                {
                    ConstantUtility.isNetworkConnected = false; // Global Static Variable
                }
            });
            // Runs right after registration: starts the flag from the active network, since the
            // callback's first onAvailable comes only after the caller has read it.
            ConstantUtility.isNetworkConnected = Utils.isNetworkAvailable(context, false, false); // Global Static Variable
        }
        catch (Exception e)
        {
            // Any failure, such as a missing permission, leaves the flag false with no callback
            // registered.
            ConstantUtility.isNetworkConnected = false;
        }
    }
}
