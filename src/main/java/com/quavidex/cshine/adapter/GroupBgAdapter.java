/*
 * Shows selectable group background images taken from a TypedArray of drawable ids, with a white
 * mark on the item at curIndex. A tap reports the tapped position to the listener. The adapter
 * does not move the mark itself, so the owner must call setCurIndex to show the choice.
 */
package com.quavidex.cshine.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.weidge.EllipseImageView;

public class GroupBgAdapter extends RecyclerView.Adapter<GroupBgAdapter.ViewHolder> {

    private static final String TAG = GroupBgAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * -1 marks no item, since no adapter position equals it.
     */
    private int curIndex = -1;

    private TypedArray resIds;

    private OnItemClickListener listener;

    public GroupBgAdapter(Context mContext, TypedArray resIds) {
        this.mContext = mContext;
        this.resIds = resIds;
    }

    public void setCurIndex(int curIndex) {
        // A redraw happens only when the index actually changes.
        if (this.curIndex != curIndex) {
            this.curIndex = curIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_group_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Falls back to group_bg1 when the array entry at this position holds no resource.
        int resId = resIds.getResourceId(holder.getAdapterPosition(), R.mipmap.group_bg1);
        if (holder.getAdapterPosition() == curIndex) {
            holder.eivBgGroup.setWhiteVisible(true);
        } else {
            holder.eivBgGroup.setWhiteVisible(false);
        }
        holder.eivBgGroup.setImageResource(resId);
        holder.layItem.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind time, so it stays correct
                // after items move.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the TypedArray length, so the array must stay unrecycled for as long
        // as the adapter is in use.
        return resIds.length();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.eiv_group_bg)
        EllipseImageView eivBgGroup;

        ViewHolder(View itemView) {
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
