/*
 * Shows a checklist of day names where each tap flips that row's checked flag and sends the full
 * flag array to the listener. The checked state lives in one seven-entry boolean array, seeded
 * from the indices given to the constructor.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;

import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {
    private static final String TAG = WeekAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holds one flag per row, in the order of the weeks array. Its fixed length of seven limits
     * the adapter to seven rows.
     */
    private boolean[] clickPositions = {false, false, false, false, false, false, false};
    private String[] weeks;
    private OnItemClickListener listener;

    public WeekAdapter(Context context, String[] weeks, List<Integer> list) {
        this.mContext = context;
        this.weeks = weeks;
        for (int i = 0; i < list.size(); i++) {
            // Each integer in the list is a row index to pre-check. A value outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException, and a duplicate just sets the same flag again.
            clickPositions[list.get(i)] = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repeat, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTitle.setText(weeks[position]);
        if (clickPositions[position]) {//选中Item
            holder.imgSelect.setImageResource(R.mipmap.scan_device_selected);
        } else {//未选中Item
            holder.imgSelect.setImageResource(0);
        }
        // The divider is hidden only under the last row.
        if (position == weeks.length - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.rlRoot.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time, so the correct flag flips even after the
            // holder is reused.
            clickPositions[holder.getAdapterPosition()] = !clickPositions[holder.getAdapterPosition()];
            notifyDataSetChanged();
            if (null != listener) {
                // The listener receives the adapter's own array, not a copy, so the array it holds
                // also reflects later taps.
                listener.onClick(clickPositions);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weeks.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_select)
        ImageView imgSelect;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(boolean[] positions);
    }
}
