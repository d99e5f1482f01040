package com.fennotia.streamlytv.streamly.playervideo.ip;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new LiveData is made for each lookup; observers see only the result of the call that created
 * it.
 */
public class IpRepo {

    /**
     * Looks the IP up. Any HTTP answer is posted as a success carrying the body (null on an error
     * code) and the HTTP code; a failed call is posted as an error, whose code stays 0.
     */
    public MutableLiveData<ApiResponse> requestIp(String ip, Context context) {
        // Each call builds a new Retrofit client and also replaces ApiClient.retrofit.
        MutableLiveData<ApiResponse> mutableLiveData = new MutableLiveData<>();
        ApiInterface apiInterface = ApiClient.getIPAdd().create(ApiInterface.class);
        apiInterface.getIpDetails(ip).enqueue(new Callback<IpDataModel>() {
            @Override
            public void onResponse(Call<IpDataModel> call, Response<IpDataModel> response) {
                // postValue is safe from any thread, and LiveData keeps the value for an observer
                // that attaches later.
                mutableLiveData.postValue(ApiResponse.success(response.body(), response.code()));
            }

            @Override
            public void onFailure(Call<IpDataModel> call, Throwable t) {
                mutableLiveData.postValue(ApiResponse.error(t));
            }
        });
        return mutableLiveData;
    }
}
