/*
 * Tests room selection for a tier user. The activity lists rooms read from the stored JSON room
 * list, and tapping a tile opens a confirmation dialog. No closes the dialog without storing a
 * room or navigating. Yes stores the room id as a string and opens the main screen. The second
 * test drives UserRoomAdapter directly with both constructors: it swaps the list with updateList
 * and checks that the callback gets the id of the tapped tile's room.
 */
package com.fennotia.streamlytv.streamly.user_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.new_log_in.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserRoomActivityTest extends AppTestBase {

    @Test
    public void confirmedRoomIsStoredAndTheGuideOpens() {
        // As passcode sign-in stores a tier user's rooms.
        TokenStorage.savedRoomList(app, "room_list", "[{\"id\":201,\"hotel_room\":\"Room 201\"},"
                + "{\"id\":202,\"hotel_room\":\"Room 202\"},{\"id\":301,\"hotel_room\":\"Suite 301\"}]");
        UserRoomActivity rooms = launch(UserRoomActivity.class);
        RecyclerView list = rooms.findViewById(R.id.rv_rooms);
        // Waits until the list has laid out one tile per stored room, three here.
        waitUntil(() -> list.getChildCount() == 3);
        TextView secondName = list.getChildAt(1).findViewById(R.id.room_name);
        assertEquals("Room 202", secondName.getText().toString());

        // Tapping the second tile, Room 202, opens the confirmation dialog.
        list.getChildAt(1).findViewById(R.id.room_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(rooms.getString(R.string.room_selection_msg),
                ((TextView) confirm.findViewById(R.id.simpleTextView_1)).getText().toString());
        // Choosing No closes the dialog, stores no room and starts no activity.
        confirm.findViewById(R.id.no_btn_logout_dialog).performClick();
        assertFalse(confirm.isShowing());
        assertNull(TokenStorage.readRoom(app, "room", null));
        assertNull(shadowOf(rooms).getNextStartedActivity());

        // The second tap reuses the earlier dialog, since the yes button is found on the same
        // confirm object.
        list.getChildAt(1).findViewById(R.id.room_layout).performClick();
        confirm.findViewById(R.id.yes_btn_logout_dialog).performClick();
        // The room is stored by its id, 202, not by its display name.
        assertEquals("202", TokenStorage.readRoom(app, "room", null));
        assertEquals(MainActivity.class.getName(), nextStarted(rooms).getComponent().getClassName());
        assertTrue(rooms.isFinishing());
    }

    private static List<Room> rooms(String json) {
        // The anonymous TypeToken subclass keeps the List<Room> element type, which Gson needs in
        // order to build Room objects.
        return new Gson().fromJson(json, new TypeToken<List<Room>>() { }.getType());
    }

    /** Both constructors: after updateList, yes reports the room of the tapped tile. */
    @Test
    public void aReplacedListReportsTheTappedRoom() {
        UserRoomActivity screen = launch(UserRoomActivity.class);
        List<String> picked = new ArrayList<>();
        List<Room> one = rooms("[{\"id\":201,\"hotel_room\":\"Room 201\"}]");
        // Each constructor gets the same one-room list and the same callback, which appends every
        // reported room to picked.
        for (UserRoomAdapter adapter : Arrays.asList(new UserRoomAdapter(screen, one, picked::add),
                new UserRoomAdapter(screen, 960, one, picked::add))) {
            // updateList replaces the single room with two, so position 1 exists only in the new
            // list.
            adapter.updateList(rooms("[{\"id\":202,\"hotel_room\":\"Room 202\"},{\"id\":301,\"hotel_room\":\"Suite 301\"}]"));
            // A tile is created and bound by hand at position 1, Suite 301, without any
            // RecyclerView.
            UserRoomAdapter.MyViewHolder tile = adapter.onCreateViewHolder(new LinearLayout(screen), 0);
            adapter.onBindViewHolder(tile, 1);
            tile.roomLayout.performClick();
            // alertDialog is the adapter's confirmation dialog, opened by the tap just before.
            adapter.alertDialog.findViewById(R.id.yes_btn_logout_dialog).performClick();
        }
        // Each adapter reports 301 once, as a string, so picked holds it twice.
        assertEquals(Arrays.asList("301", "301"), picked);
    }
}
