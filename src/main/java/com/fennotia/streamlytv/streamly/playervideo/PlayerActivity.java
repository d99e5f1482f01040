/*
 * Playback and the channel list load side by side: onCreate starts the stream at once and then
 * asks the API for the channel list, whose answer comes back through networkCallResponse. That
 * handler and playNext both rebuild AllChannelAdapter with the index to highlight. url and
 * channelId hold the current channel; play() reads url, so playNext sets it before calling play().
 */
package com.fennotia.streamlytv.streamly.playervideo;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.epg.ChannellistModel;
import com.fennotia.streamlytv.streamly.epg.Datum;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.playervideo.allchannel.AllChannelAdapter;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.services.NetworkCallResponse;
import com.fennotia.streamlytv.streamly.services.ServiceBuilder;
import com.fennotia.streamlytv.streamly.services.WebServiceInterface;
import com.fennotia.streamlytv.streamly.utilities.ApiConfig;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the stream handed in as "from" with the call sign "callsign", beside the list of all
 * channels; picking one plays it. A playback error opens PlayerErrorDialog.
 */
public class PlayerActivity extends FragmentActivity implements NetworkCallResponse, PlayerErrorDialog.PlayerDialogInterface {
    private static final String TAG = "PlayerActivity";
    private static final String CHANNEL_LIST = "channellist";
    private VideoView videoView;
    private TextView callSignText;
    private RecyclerView channelRecycler;
    /**
     * Null until the channel list arrives; the adapter that calls playNext is only created once
     * this is set.
     */
    private List<Datum> channelList;
    /**
     * url is the stream to play; channelId is the id as text and is compared with String.valueOf
     * of each channel's Long id.
     */
    private String url, channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        CommonUtility.checkInternetConnection(this);
        videoView = findViewById(R.id.player_video);
        callSignText = findViewById(R.id.player_callsign);
        channelRecycler = findViewById(R.id.player_channel_list);
        channelRecycler.setLayoutManager(new LinearLayoutManager(this));

        url = getIntent().getStringExtra("from");
        channelId = getIntent().getStringExtra("id");
        callSignText.setText(getIntent().getStringExtra("callsign"));

        // Returning true marks the error as handled, so VideoView shows no error message of its
        // own and the dialog is the only one.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + " " + extra);
            showErrorDialog();
            return true;
        });
        // Playback starts without waiting for the list, so a failed list request leaves the stream
        // playing beside an empty list.
        play();
        getChannelList();
    }

    private void play() {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void showErrorDialog() {
        PlayerErrorDialog dialog = new PlayerErrorDialog(this, this);
        dialog.setOwnerActivity(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
        // Not cancelable, so the user must choose Back or Try again, which land in okButton or
        // tryAgainButton.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void getChannelList() {
        String token = TokenStorage.readSharedToken(this, "token", null);
        WebServiceInterface service = new ServiceBuilder().buildClient(WebServiceInterface.class,
                ApiClient.serverUrl(ApiConfig.BASE_URL) + "/");
        service.getChannelList("Bearer " + token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                networkCallResponse(response.isSuccessful(), CHANNEL_LIST, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                networkFailureResponse(false, CHANNEL_LIST, t);
            }
        });
    }

    @Override
    public void networkCallResponse(boolean result, String apiTag, Response<ResponseBody> responseBody) {
        if (result && responseBody.body() != null) {
            try {
                // string() reads the body once and closes it, so the body cannot be parsed a
                // second time.
                ChannellistModel model = new Gson().fromJson(responseBody.body().string(), ChannellistModel.class);
                channelList = model.getData();
                // Picks the last channel whose id matches; with no match, or a null channelId, the
                // first row is highlighted. Example: channelId "42" and ids 7, 42, 9 give position
                // 1.
                int position = 0;
                for (int i = 0; channelList != null && i < channelList.size(); i++) {
                    if (String.valueOf(channelList.get(i).getId()).equals(channelId)) {
                        position = i;
                    }
                }
                channelRecycler.setAdapter(new AllChannelAdapter(this, channelList, position));
                channelRecycler.scrollToPosition(position);
            } catch (IOException e) {
                Log.e(TAG, apiTag + ": " + e);
            }
        } else {
            // An error code is only logged, and the stream keeps playing.
            Log.e(TAG, apiTag + ": " + responseBody.code());
        }
    }

    @Override
    public void networkFailureResponse(boolean result, String apiTag, Throwable throwable) {
        Log.e(TAG, apiTag + " failure: " + throwable.getLocalizedMessage());
    }

    /**
     * Called by AllChannelAdapter with the picked channel: plays it and moves the highlight to it.
     */
    public void playNext(String channelId, String url, String id, String callSign, int position) {
        this.channelId = channelId;
        this.url = url;
        callSignText.setText(callSign);
        // A new adapter with the picked position replaces the old one; this is how the highlight
        // moves.
        channelRecycler.setAdapter(new AllChannelAdapter(this, channelList, position));
        channelRecycler.scrollToPosition(position);
        play();
    }

    /** The error dialog's Back closes the player. */
    @Override
    public void okButton() {
        finish();
    }

    /** The error dialog's Try again plays the same stream again. */
    @Override
    public void tryAgainButton() {
        // Sets the same url again, which restarts the stream from its beginning.
        play();
    }
}
