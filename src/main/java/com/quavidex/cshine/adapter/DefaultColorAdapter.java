/*
 * Shows colour swatches in a RecyclerView with at most one marked as selected by its outer ring.
 * setColors replaces the entries, and setSelectPos moves the mark from outside. A tap on a swatch
 * reports its position to the listener, moves the mark and redraws every row. selectPos is the
 * only selection state.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;

import java.util.ArrayList;

public class DefaultColorAdapter extends RecyclerView.Adapter<DefaultColorAdapter.ViewHolder> {
    private static final String TAG = DefaultColorAdapter.class.getSimpleName();

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Entries are resource ids passed to setBackgroundResource, not ARGB colour values.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * -1 matches no position, so no ring shows until a tap or a setSelectPos call.
     */
    private int selectPos = -1;

    public DefaultColorAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public DefaultColorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_default_color, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DefaultColorAdapter.ViewHolder holder, final int position) {
        // Read once per bind and captured by the click lambda, so a tap reports the index the row
        // had when it was last bound.
        final int pos = holder.getAdapterPosition();
        if (pos == selectPos) {
            holder.tvOutCircle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the ring's layout space, so rows keep their size as the selection
            // moves.
            holder.tvOutCircle.setVisibility(View.INVISIBLE);
        }
        holder.tvDefaultTemperature.setBackgroundResource(colors.get(pos));
        holder.tvDefaultTemperature.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(pos);
            }
            // The listener runs before selectPos changes, so the old selection is still current
            // during the callback. The full redraw then hides the previous ring.
            selectPos = pos;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    private void logShow(String log) {
        Log.e(TAG, log);
    }

    /**
     * reset data
     */
    public void setColors(ArrayList<Integer> newData) {
        // Copies into the owned list, so later edits to the caller's list don't reach the adapter.
        // selectPos is kept, so a mark at 3 shows nothing after a two-item list is set.
        colors.clear();
        colors.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Select position
     */
    public void setSelectPos(int pos) {
        // Redraws only when the position actually changes.
        if (selectPos != pos) {
            selectPos = pos;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_out_circle)
        TextView tvOutCircle;
        @BindView(R.id.tv_default_temperature)
        TextView tvDefaultTemperature;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
