/*
 * ViewModel that asks IpRepo for location data for an IP address and exposes the result as
 * LiveData.
 */
package com.fennotia.streamlytv.streamly.playervideo.ip;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fennotia.streamlytv.streamly.retrofit_clients.ApiResponse;

public class IpViewModel extends ViewModel {
    private MutableLiveData<ApiResponse> mutableLiveData;
    private IpRepo ipRepo;
    public IpViewModel() {
        ipRepo = new IpRepo();
    }

    public LiveData<ApiResponse> getLatLong(String ip,Context context) {
        // Only the first call reaches the repo; later calls return the same LiveData whatever ip
        // or context they pass.
        if (mutableLiveData == null) {
            mutableLiveData = ipRepo.requestIp( ip,context);
        }
        return mutableLiveData;
    }

}
