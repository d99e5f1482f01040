/*
 * Shows Room entries as tiles in a RecyclerView, each labelled with its hotel room text. Tapping a
 * tile records its position and opens a confirmation dialog that the constructor builds once.
 * Confirming passes that room's id, as a string, to the OnItemClickListener and closes the dialog;
 * declining only closes it. selectedPosition is the shared state that carries the tapped tile from
 * the click handler to the dialog's confirm button.
 */
package com.fennotia.streamlytv.streamly.user_room;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.new_log_in.Room;

import java.util.List;

public class UserRoomAdapter extends RecyclerView.Adapter<UserRoomAdapter.MyViewHolder> {
    private List<Room> list;
    private Context context;
    private View view;
    Dialog alertDialog;
    int rvWidth;
    /**
     * -1 means no tile has been tapped yet; the tile click handler sets it before showing the
     * dialog, so the confirm handler reads the tapped row.
     */
    int selectedPosition = -1;
    private UserRoomAdapter.OnItemClickListener listener;
    public UserRoomAdapter (Context context, List<Room> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        // One dialog per adapter is reused for every tile; only selectedPosition changes between
        // showings.
        alertDialog = new Dialog(context);
        alertDialog.setContentView(R.layout.logout_dialog_view);
        alertDialog.findViewById(R.id.yes_btn_logout_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list through UserRoomAdapter.this rather than the constructor
                        // argument, so a list swapped in by updateList is used.
                        listener.onItemClick(UserRoomAdapter.this.list.get(selectedPosition).getId().toString());
                        alertDialog.dismiss();
                    }
                }
        );
        alertDialog.findViewById(R.id.no_btn_logout_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }
        );
        TextView title = alertDialog.findViewById(R.id.simpleTextView_1);
        title.setText(context.getString(R.string.room_selection_msg));
    }

    /**
     * Same setup as the other constructor, but it also stores rvWidth, which onBindViewHolder uses
     * to size the tiles; the other constructor leaves rvWidth at 0.
     */
    public UserRoomAdapter (Context context, int rvWidth, List<Room> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.rvWidth = rvWidth;
        alertDialog = new Dialog(context);
        alertDialog.setContentView(R.layout.logout_dialog_view);
        alertDialog.findViewById(R.id.yes_btn_logout_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(UserRoomAdapter.this.list.get(selectedPosition).getId().toString());
                        alertDialog.dismiss();
                    }
                }
        );
        alertDialog.findViewById(R.id.no_btn_logout_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }
        );
        TextView title = alertDialog.findViewById(R.id.simpleTextView_1);
        title.setText(context.getString(R.string.room_selection_msg));
    }

    @NonNull
    @Override
    public UserRoomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.view_room, parent, false);
        return new UserRoomAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserRoomAdapter.MyViewHolder holder, int position) {
        // Splits the RecyclerView width into quarters and subtracts 60 dp. For example, with
        // rvWidth 1600 and 160 dpi, the width is 400 - 60 = 340 px.
        int width = (rvWidth / 4) - dpToPx(80 - 20);
        // The cast expects the tile's root layout to sit inside a LinearLayout, whose params
        // accept gravity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.roomLayout.getLayoutParams();
        params.width = width;
        params.leftMargin = dpToPx(120);
        params.rightMargin = dpToPx(120);
        params.bottomMargin = dpToPx(20);
        params.topMargin =  dpToPx(20);
        params.gravity = Gravity.CENTER;
        holder.roomLayout.setLayoutParams(params);

        holder.roomName.setText(list.get(position).getHotelRoom());
        holder.roomLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures this binding's position so the dialog's confirm button knows
                        // which room to report.
                        selectedPosition = position;
                        alertDialog.show();
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list itself instead of copying it, then rebinds every row, because
     * notifyDataSetChanged does not say which rows changed.
     */
    public void updateList(List<Room> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout roomLayout;
        ImageView roomLogo;
        TextView roomName;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            roomLayout = itemView.findViewById(R.id.room_layout);
            roomLogo = itemView.findViewById(R.id.room_logo);
            roomName = itemView.findViewById(R.id.room_name);
        }
    }

    /**
     * Scales dp by the screen's horizontal density against the 160 dpi baseline, then rounds. For
     * example, 20 dp at 320 dpi gives 40 px.
     */
    public int dpToPx(int dp) {
        float dpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (dpi / 160));
    }

    /**
     * Called only after the user confirms in the dialog, with the chosen room's id as text.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
