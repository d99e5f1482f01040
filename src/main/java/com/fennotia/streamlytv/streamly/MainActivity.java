/*
 * Sets up the guide screen, then loads it after two chains of network calls. onCreate stores the
 * device offset, seeds the genre list and fires the genre request and the IP request
 * independently. The IP chain goes on to a location lookup and always ends in firstLoad. firstLoad
 * either shows the time-zone dialog or calls getChannelList. With fragment, that swaps in a
 * ChannelFragment built from the shared genre and timeOff fields, so a genre change keeps the
 * chosen offset and an offset change keeps the genre.
 */
package com.fennotia.streamlytv.streamly;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.dialogs.SelectTimeZoneDialog;
import com.fennotia.streamlytv.streamly.epg.ChannelGenre;
import com.fennotia.streamlytv.streamly.epg.GenereAdapter;
import com.fennotia.streamlytv.streamly.epg.channel.ChannelFragment;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.model.GetIp;
import com.fennotia.streamlytv.streamly.playervideo.ip.IpDataModel;
import com.fennotia.streamlytv.streamly.playervideo.ip.IpViewModel;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.settings.SettingsActivity;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The guide screen: genres on the left (All, Recent, then the server's), the guide of the chosen
 * genre beside them. Before the first load it stores the postal code and home lat/lon from the IP
 * lookup and the device's offset, and asks which time zone to use when the home offset differs.
 */
public class MainActivity extends FragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private final List<String> genreList = new ArrayList<>();
    private GenereAdapter genereAdapter;
    private String token;
    /**
     * Starts as All, the first entry in the list, until fragment sets it.
     */
    private String genre = "All";
    private String timeOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonUtility.checkInternetConnection(this);
        // Read once; the genre request and the time-zone dialog both use this value.
        token = TokenStorage.readSharedToken(this, "token", null);

        // The device's offset in the form ChannelFragment compares with, e.g. "+05:30".
        timeOff = currentOffset();
        // Stored before any request, so the offset is saved even if every call fails.
        TokenStorage.saveCurrentTimeZoneOffset(this, "currenttimezone", timeOff);

        RecyclerView genreRecycler = findViewById(R.id.genre_list);
        genreRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The two fixed entries come first, so server genres appended later sit from position 2
        // on.
        genreList.add("All");
        genreList.add("Recent");
        genereAdapter = new GenereAdapter(this, genreList, 0);
        genreRecycler.setAdapter(genereAdapter);

        findViewById(R.id.text_settings).setOnClickListener(
                v -> startActivity(new Intent(MainActivity.this, SettingsActivity.class)));

        getGenreList();
        getIpAddress();
    }

    private String currentOffset() {
        // getOffset at the current instant includes daylight time. Example: 19800000 ms gives 5
        // hours and 330 % 60 = 30 minutes, so "+05:30". -12600000 gives -3 and -210 % 60 = -30,
        // whose absolute values make "-03:30". Zero gives "+00:00".
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        String hoursMinutes = String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));
        return offset < 0 ? "-" + hoursMinutes : "+" + hoursMinutes;
    }

    private void getGenreList() {
        ApiClient.getClient().create(ApiInterface.class).getGenreList("Bearer " + token).enqueue(new Callback<ChannelGenre>() {
            @Override
            public void onResponse(Call<ChannelGenre> call, Response<ChannelGenre> response) {
                // A failed, empty or genre-less response leaves only All and Recent.
                if (response.isSuccessful() && response.body() != null && response.body().getGenre() != null) {
                    genreList.addAll(response.body().getGenre());
                    genereAdapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "genre list: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ChannelGenre> call, Throwable t) {
                Log.e(TAG, "genre list failure: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Looks up this device's IP, then its location; the guide loads once that is done, or as soon
     * as a step fails.
     */
    private void getIpAddress() {
        ApiClient.getIPAdd().create(ApiInterface.class).getDeviceIpAddress().enqueue(new Callback<GetIp>() {
            @Override
            public void onResponse(Call<GetIp> call, Response<GetIp> response) {
                // A null body, as Retrofit gives for a non-2xx reply, skips the location lookup
                // and goes straight to firstLoad.
                if (response.body() != null) {
                    getHomeLocation(response.body().getIpAddress());
                } else {
                    firstLoad();
                }
            }

            @Override
            public void onFailure(Call<GetIp> call, Throwable t) {
                Log.e(TAG, "ip failure: " + t.getLocalizedMessage());
                firstLoad();
            }
        });
    }

    private void getHomeLocation(String ip) {
        // NewInstanceFactory builds IpViewModel with its no-argument constructor.
        IpViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(IpViewModel.class);
        viewModel.getLatLong(ip, this).observe(this, apiResponse -> {
            IpDataModel data = (IpDataModel) apiResponse.getApiResponse();
            // Postal code and lat/lon are saved only for a 200 with a body and no error flag;
            // otherwise the earlier stored values stay.
            if (apiResponse.getResponseCode() == 200 && data != null && !data.getError()) {
                TokenStorage.savedPostalcode(MainActivity.this, "Postal_Code", data.getPostal());
                TokenStorage.saveHomeZipCodeName(MainActivity.this, data.getLatitude(), data.getLongitude());
            } else {
                Log.e(TAG, "ip lookup: " + apiResponse.getResponseCode());
            }
            // Runs on both branches, so a failed lookup still leads to a load.
            firstLoad();
        });
    }

    /**
     * Loads with the device's offset, unless the stored home offset differs: then the time-zone
     * dialog asks, and its buttons call getChannelList.
     */
    private void firstLoad() {
        String home = TokenStorage.readHomeTimeZoneOffset(this, "hometimezone", null);
        // No stored home offset, or one equal to the device's, loads at once. For example, device
        // "+05:30" with home "-04:00" opens the dialog instead.
        if (home != null && !home.equals(timeOff)) {
            // Index 0 is latitude and index 1 longitude, the order saveHomeZipCodeName was given
            // them in.
            String[] latLon = TokenStorage.readHomeZipCodeName(this);
            String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SelectTimeZoneDialog dialog = new SelectTimeZoneDialog(this,
                    getString(R.string.guide_time_zone_message, timeOff, home), uniqueId,
                    latLon[0], latLon[1], token, new SelectTimeZoneDialog.DialogCallBack() {
                @Override
                public void onCurrentPress() {
                    Log.e(TAG, "time zone: current");
                }

                @Override
                public void onHomePress() {
                    Log.e(TAG, "time zone: home");
                }
            });
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
            // Not cancelable, so back or an outside touch cannot close it; this branch calls
            // nothing that loads the guide itself.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            getChannelList(timeOff);
        }
    }

    /**
     * Shows the guide of the current genre loaded with this offset.
     */
    public void getChannelList(String hour) {
        // Kept, so a later genre change through fragment reuses the chosen offset.
        timeOff = hour;
        fragment(genre);
    }

    /**
     * Shows the guide of this genre with the current offset.
     */
    public void fragment(String genre) {
        this.genre = genre;
        // Replaces any guide already shown with a new ChannelFragment; commit applies it
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.guide_container, new ChannelFragment(genre, timeOff))
                .commit();
    }
}
