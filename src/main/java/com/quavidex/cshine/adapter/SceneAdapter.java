/*
 * Shows scene choices with a picture and name in a normal or large row layout and marks the rows
 * whose scene type equals selectSceneType. Each row's tag holds its scene type, and one shared
 * click listener reads it, selects it, redraws and reports onSelected. setSelectSceneType sets the
 * type from outside and reports only the index of the first matching row through
 * onSelectPositionChange.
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
import com.quavidex.cshine.bean.SceneBean;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {

    /**
     * The layout is chosen once in the constructor, and every row uses it.
     */
    private int layResId = R.layout.item_scene;

    /**
     * Type 2 is marked until another type is chosen.
     */
    private int selectSceneType = 2;

    private List<SceneBean> scenes;

    private SceneSelectListener sceneSelectListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Integer tag from onBindViewHolder is unboxed; a view without that tag would fail
            // here.
            int type = (int) v.getTag();
            selectSceneType = type;
            notifyDataSetChanged();
            if (sceneSelectListener != null) {
                sceneSelectListener.onSelected(type);
            }
        }
    };

    public SceneAdapter(List<SceneBean> scenes, boolean isLarge) {
        this.scenes = scenes;
        if (isLarge) {
            layResId = R.layout.item_scene_large;
        }
    }

    public void setSelectSceneType(int selectSceneType) {
        this.selectSceneType = selectSceneType;
        notifyDataSetChanged();

        //查找选中类型所在位置并通知监听器
        int index = -1;
        // The search stops at the first match. With no match or a null list, no listener call is
        // made.
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            if (selectSceneType == scenes.get(i).getSceneType()) {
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
                .inflate(layResId, viewGroup, false);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, int i) {
        SceneBean bean = scenes.get(i);
        holder.ivScene.setImageResource(bean.getScenePic());
        holder.tvSceneName.setText(bean.getSceneName());
        if (selectSceneType == bean.getSceneType()) {
            holder.layScene.setSelected(true);
            holder.tvSceneName.setSelected(true);
        } else {
            holder.layScene.setSelected(false);
            holder.tvSceneName.setSelected(false);
        }
        // Tag and listener are reset on each bind because recycled holders may carry another
        // scene's type.
        holder.itemView.setTag(bean.getSceneType());
        holder.itemView.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemCount() {
        // scenes must be non-null here, although the loop in setSelectSceneType checks for null.
        return scenes.size();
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
