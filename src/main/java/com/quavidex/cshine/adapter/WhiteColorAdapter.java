/*
 * Shows a row of color swatches and tracks one selected swatch. setColors copies resource ids into
 * the adapter's own list. onBindViewHolder paints each swatch from that list and shows the outer
 * ring only on the row whose position equals selectPos. A tap reports the position to the
 * listener, then moves the selection and redraws every row. setSelectPos lets the owner move the
 * selection without a callback.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;

import java.util.ArrayList;

public class WhiteColorAdapter extends RecyclerView.Adapter<WhiteColorAdapter.ViewHolder> {

    private static final String TAG = WhiteColorAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holds background resource ids, one per row; getItemCount and onBindViewHolder both index
     * this list, so replace it only through setColors, which also refreshes the rows.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * -1 matches no row, so no ring shows until a swatch is tapped or setSelectPos is called.
     */
    private int selectPos = -1;
    private OnItemClickListener listener;

    public WhiteColorAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_white_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click lambda below; every selection change redraws all rows, which
        // rebinds this value.
        final int adapterPosition = holder.getAdapterPosition();

        if (adapterPosition == selectPos) {
            holder.tvOutCircle.setVisibility(View.VISIBLE);
        } else {
            holder.tvOutCircle.setVisibility(View.INVISIBLE);
        }
        holder.tvDefaultTemperature.setBackgroundResource(colors.get(adapterPosition));
        // The listener runs before selectPos changes: tapping row 2 while row 0 is selected calls
        // onItemClick(2) while selectPos is still 0.
        holder.tvDefaultTemperature.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(adapterPosition);
            }
            selectPos = adapterPosition;
            // A full refresh redraws both the row losing the ring and the row gaining it.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public void setColors(ArrayList<Integer> colors) {
        // Copies into the existing list, so later edits to the caller's list do not reach the
        // adapter.
        this.colors.clear();
        this.colors.addAll(colors);
        notifyDataSetChanged();
    }

    public void setSelectPos(int selectPos) {
        // Skips the full redraw when the position is unchanged.
        if (this.selectPos != selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_default_temperature)
        TextView tvDefaultTemperature;
        @BindView(R.id.tv_out_circle)
        TextView tvOutCircle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
