/*
 * Shows rhythm choices with a picture and name and marks the rows whose rhythm type equals
 * selectRhythmType. Rows are matched by type, not position: onBindViewHolder stores each row's
 * type in its tag, and one shared click listener reads it back, selects it, redraws and reports
 * onSelected. setSelectRhythmType sets the type from outside and reports the index of the first
 * matching row through onSelectPositionChange, never through onSelected.
 */
package com.quavidex.cshine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.RhythmBean;

import java.util.List;

public class RhythmAdapter extends RecyclerView.Adapter<RhythmAdapter.SceneHolder> {

    /**
     * Type 2 stays marked until another type is chosen; a type that no row carries leaves every
     * row unmarked.
     */
    private int selectRhythmType = 2;

    private List<RhythmBean> rhythms;

    private SceneSelectListener sceneSelectListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here.
            int type = (int) v.getTag();
            selectRhythmType = type;
            notifyDataSetChanged();
            if (sceneSelectListener != null) {
                sceneSelectListener.onSelected(type);
            }
        }
    };

    public RhythmAdapter(List<RhythmBean> rhythms) {
        this.rhythms = rhythms;
    }

    public void setSelectRhythmType(int selectRhythmType) {
        this.selectRhythmType = selectRhythmType;
        notifyDataSetChanged();

        //查找选中类型所在位置并通知监听器
        int index = -1;
        // Only the first row with the type is reported. No listener call happens when nothing
        // matches or rhythms is null.
        for (int i = 0; rhythms != null && i < rhythms.size(); i++) {
            if (selectRhythmType == rhythms.get(i).getRhythmType()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            if (sceneSelectListener != null) {
                sceneSelectListener.onSelectPositionChange(index);
            }
        }
    }

    public void setSceneSelectListener(SceneSelectListener sceneSelectListener) {
        this.sceneSelectListener = sceneSelectListener;
    }


    @Override
    public SceneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_rhythm, viewGroup, false);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, int i) {
        RhythmBean bean = rhythms.get(i);
        holder.ivScene.setImageResource(bean.getRhythmPic());
        holder.tvSceneName.setText(bean.getRhythmName());
        if (selectRhythmType == bean.getRhythmType()) {
            holder.layScene.setSelected(true);
            holder.tvSceneName.setSelected(true);
        } else {
            holder.layScene.setSelected(false);
            holder.tvSceneName.setSelected(false);
        }
        // Tag and listener are set on every bind because a recycled holder may last have shown
        // another rhythm.
        holder.itemView.setTag(bean.getRhythmType());
        holder.itemView.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemCount() {
        // rhythms must be non-null here, even though setSelectRhythmType tolerates null.
        return rhythms.size();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_scene)
        FrameLayout layScene;
        @BindView(R.id.iv_scene)
        ImageView ivScene;
        @BindView(R.id.tv_scene_name)
        TextView tvSceneName;

        public SceneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface SceneSelectListener {
        void onSelected(int sceneType);

        void onSelectPositionChange(int index);
    }
}
