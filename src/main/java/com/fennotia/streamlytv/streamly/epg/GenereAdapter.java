/*
 * RecyclerView adapter that shows genre strings as focusable text rows and keeps one row
 * highlighted. The highlighted index lives in lastPostion, which starts at 0, so the first row is
 * selected before any click. Binding the highlighted row requests focus and gives it a distinct
 * background. A click stores the clicked index and rebinds every row so the highlight moves. When
 * the context is MainActivity, the click also passes the genre string to its fragment method.
 */
package com.fennotia.streamlytv.streamly.epg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;

import java.util.List;

public class GenereAdapter extends RecyclerView.Adapter<GenereAdapter.MyViewHolder> {
    /**
     * lastPostion is the index of the highlighted row and is shared by every bind and click
     * listener.
     */
    int sPostion, lastPostion = 0;
    private Context context;
    private List<String> genreList;

    public GenereAdapter(Context context, List<String> genreList, int sPostion) {
        this.context = context;
        this.genreList = genreList;
        this.sPostion = sPostion;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genere_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Focus is requested during binding, so after a click triggers a full rebind, focus lands
        // back on the newly selected row; for example, clicking row 3 rebinds and row 3 asks for
        // focus.
        if (position == lastPostion){
            holder.textView.requestFocus();
            holder.textView.setSelected(true);
            holder.textView.setFocusable(true);
        }
        holder.textView.setText(genreList.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastPostion = position;
                // Rebinding all rows is what clears the old row's highlighted background and
                // applies it to the new one.
                notifyDataSetChanged();
                // When the adapter is hosted by any other context, a click only moves the
                // highlight.
                if(context instanceof MainActivity){
                    TokenStorage.readHomeTimeZoneOffset(context,"hometimezone",null);
                    ((MainActivity)context).fragment(genreList.get(position));
                }
            }
        });
        // Both branches set a background because ViewHolders are recycled; without the else, a
        // reused row could keep the highlight of the row it last showed.
        if (lastPostion == position)
            holder.textView.setBackgroundResource(R.drawable.option_states_category);
        else
            holder.textView.setBackgroundResource(R.drawable.options_states);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return genreList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text_genere);
            // Focusable in touch mode lets a row take focus both from touch and from key
            // navigation, which the requestFocus call in onBindViewHolder depends on.
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }
}
