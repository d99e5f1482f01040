/*
 * RecyclerView adapter listing channels for the player, one row per Datum showing the channel id
 * as text and its logo loaded by Glide. The row at cPosition is drawn with a pressed background
 * and asked for focus and selection, while every other row gets the normal background. Clicking a
 * row, when the context is a PlayerActivity, hands that channel's id, url, call sign and list
 * position to playNext so the player switches channel.
 */
package com.fennotia.streamlytv.streamly.playervideo.allchannel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.epg.Datum;
import com.fennotia.streamlytv.streamly.playervideo.PlayerActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class AllChannelAdapter extends RecyclerView.Adapter<AllChannelAdapter.MyViewHolder> {
    private List<Datum> channelList;
    private Context ctx;
    /**
     * Index of the row to highlight and focus; a value outside the list leaves all rows
     * unhighlighted.
     */
    int cPosition;


    public AllChannelAdapter(Context ctx, List<Datum> channelList, int cPosition) {
        this.ctx = ctx;
        this.channelList = channelList;
        this.cPosition = cPosition;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.player_all_channel_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // Rows are recycled, so the else branch must reset the background; without it a reused
        // view would keep the highlight from the current channel.
        if (position == cPosition) {
            holder.card.requestFocus();
            holder.card.setSelected(true);
            holder.card.setFocusable(true);
            holder.card.setBackground(ctx.getResources().getDrawable(R.drawable.option_press3));

        } else {
            holder.card.setBackground(ctx.getResources().getDrawable(R.drawable.option_channels2));
        }


        // The label shows the channel id, not its call sign; getId must not be null here or
        // toString throws.
        holder.textView.setText(channelList.get(position).getId().toString());


        Glide.with(ctx).load(channelList.get(position).getLogo())
                .into(holder.imageView);

        // The listener captures the bound position; for example, tapping row 3 passes position 3
        // and that row's id, which goes in as both the first and third arguments.
        holder.card.setOnClickListener(v -> {
            // Only a PlayerActivity context can play; any other context just logs.
            if (ctx instanceof PlayerActivity) {
                ((PlayerActivity) ctx).playNext(channelList.get(position).getId().toString(), channelList.get(position).getUrl()
                        , channelList.get(position).getId().toString(), channelList.get(position).getCallSign(), position);
            } else
                Log.e("playerac", "no"); // Context is not an instance of PlayerActivity
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (channelList != null) {
            return channelList.size();
        } else {
            return 0;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        LinearLayout card;


        public MyViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.player_channel_text);
            imageView = itemView.findViewById(R.id.player_channel_image);
            card = itemView.findViewById(R.id.card);

        }


    }
}
