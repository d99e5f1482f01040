package com.fennotia.streamlytv.streamly.user_room;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.new_log_in.Room;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Room choice for tier users: shows the rooms stored as JSON under "room_list" at sign-in; the
 * room confirmed in UserRoomAdapter's dialog is stored under "room" (its id) and the guide opens.
 */
public class UserRoomActivity extends FragmentActivity implements UserRoomAdapter.OnItemClickListener {
    private static final String TAG = "UserRoomActivity";
    private RecyclerView rvRooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_room);
        rvRooms = findViewById(R.id.rv_rooms);
        // The rooms are laid out in one horizontal row.
        rvRooms.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<Room> rooms = readRooms();
        // The adapter sizes its tiles from the list width, known once the list is laid out.
        rvRooms.post(() -> rvRooms.setAdapter(new UserRoomAdapter(this, rvRooms.getWidth(), rooms, this)));
    }

    /**
     * readRoomList returns the key itself when nothing is stored, and "null" was stored for a
     * missing list; both give an empty list here.
     */
    private List<Room> readRooms() {
        List<Room> rooms = null;
        try {
            // Unparsable text, including the bare key returned when nothing is stored, throws
            // JsonSyntaxException and is logged below.
            rooms = new Gson().fromJson(TokenStorage.readRoomList(this, "room_list"),
                    new TypeToken<List<Room>>() { }.getType());
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "room_list: " + e);
        }
        // An empty list still gets an adapter, so the screen shows no rooms rather than failing.
        return rooms != null ? rooms : new ArrayList<>();
    }

    @Override
    public void onItemClick(String id) {
        // The room is stored before MainActivity starts. finish() keeps back from returning to the
        // room choice.
        TokenStorage.savedRoom(this, "room", id);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
