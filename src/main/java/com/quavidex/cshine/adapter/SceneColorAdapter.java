/*
 * Shows an editable list of scene colors as swatches followed by an add tile and a delete tile,
 * with one swatch selected at a time. The swatches and both tiles share one click listener that
 * dispatches on view id. Adding, deleting or tapping a swatch moves selectPosition and reports the
 * selected color and colorW to SceneColorListener. setColor writes back into the selected bean, so
 * callers edit whichever swatch was last reported. The list passed in is changed in place by add
 * and delete.
 */
package com.quavidex.cshine.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.cshine.R;
import com.quavidex.cshine.bean.SceneColorBean;
import com.quavidex.cshine.utils.ToastUI;
import com.quavidex.cshine.weidge.SceneColorView;

import java.util.List;
import java.util.Random;

public class SceneColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SceneColorBean> sceneColors;

    private static final int TYPE_COLOR = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_DEL = 2;

    private Random random;

    private SceneColorListener sceneColorListener;

    /**
     * Index into sceneColors of the highlighted swatch. It is reset to 0 whenever a new list is
     * set.
     */
    private int selectPosition = 0;

    public SceneColorAdapter(List<SceneColorBean> sceneColors) {
        this.sceneColors = sceneColors;
        random = new Random();
    }

    public void setSceneColor(List<SceneColorBean> sceneColors) {
        selectPosition = 0;
        this.sceneColors = sceneColors;
        notifyDataSetChanged();
    }

    /**
     * Overwrites both values of the currently selected bean and redraws only that row. An empty
     * list would make get(0) throw here.
     */
    public void setColor(int color, int colorW) {
        sceneColors.get(selectPosition).setColor(color);
        sceneColors.get(selectPosition).setColorW(colorW);
        notifyItemChanged(selectPosition);
    }

    public void setSceneColorListener(SceneColorListener sceneColorListener) {
        this.sceneColorListener = sceneColorListener;
    }

    public interface SceneColorListener {
        void onColorReselected(int color, int colorW);
    }

    @Override
    public int getItemViewType(int position) {
        // The two extra rows sit after the colors. With three colors getItemCount is 5, so
        // position 4 is the delete tile and position 3 is the add tile.
        if (position == getItemCount() - 1) {
            return TYPE_DEL;
        } else if (position == getItemCount() - 2) {
            return TYPE_ADD;
        }
        return TYPE_COLOR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_COLOR) {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_color, viewGroup, false);
            return new SceneColorHolder(layout);
        } else if (viewType == TYPE_ADD) {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_color_add, viewGroup, false);
            return new AddColorHolder(layout);
        } else {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_color_delete, viewGroup, false);
            return new DelColorHolder(layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_COLOR) {
            setSceneColor(viewHolder, position);
        } else if (viewType == TYPE_ADD) {
            ((AddColorHolder) viewHolder).ivAdd.setOnClickListener(onClickListener);
        } else {
            ((DelColorHolder) viewHolder).ivDel.setOnClickListener(onClickListener);
        }
    }

    private void setSceneColor(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof SceneColorHolder)) {
            return;
        }
        SceneColorHolder sceneColorHolder = (SceneColorHolder) viewHolder;
        SceneColorBean sceneColorBean = sceneColors.get(position);

        sceneColorHolder.sceneColor.setColor(sceneColorBean.getColor());

        // Only the selected swatch draws the outer ring. Both branches set it because recycled
        // holders keep the ring state from their previous row.
        if (selectPosition == position) {
            sceneColorHolder.sceneColor.setOutCircle(true);
        } else {
            sceneColorHolder.sceneColor.setOutCircle(false);
        }

        // The tag carries the adapter position so the shared listener knows which bean was tapped.
        sceneColorHolder.sceneColor.setTag(position);
        sceneColorHolder.sceneColor.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // Two more than the number of colors, for the add and delete tiles.
        return this.sceneColors.size() + 2;
    }


    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_add:
                // At eight colors an add tap only shows a toast and leaves the list unchanged.
                if (sceneColors.size() >= 8) {
                    ToastUI.showShort(R.string.scene_color_max);
                    return;
                }
                addColor();
                break;
            case R.id.iv_del:
                // Deleting is refused when one color is left, so this path never empties the list
                // and get(selectPosition) stays valid.
                if (sceneColors.size() <= 1) {
                    ToastUI.showShort(R.string.scene_color_min);
                    return;
                }
                delColor();
                break;
            case R.id.scene_color:
                selectPosition = (int) view.getTag();
                // A full refresh is used because both the old and the new selected swatch need
                // their ring redrawn.
                notifyDataSetChanged();
                if (sceneColorListener != null) {
                    SceneColorBean colorBean = sceneColors.get(selectPosition);
                    sceneColorListener.onColorReselected(colorBean.getColor(), colorBean.getColorW());
                }
                break;
        }
    };


    private void addColor() {
        // Picks a random hue from 0 to 360 at full saturation and value, so new swatches are
        // always fully saturated colors.
        int color = Color.HSVToColor(new float[]{random.nextFloat() * 360, 1, 1});
        int colorW = 101;
        SceneColorBean item = new SceneColorBean(color, colorW);
        sceneColors.add(item);
        // The new color becomes the selection and is reported right away.
        selectPosition = sceneColors.size() - 1;
        notifyDataSetChanged();
        if (sceneColorListener != null) {
            sceneColorListener.onColorReselected(color, colorW);
        }
    }

    private void delColor() {

        // Removes the selected swatch, not the last one, then selects whatever is now last. With
        // colors A, B, C and B selected, C ends up selected.
        sceneColors.remove(selectPosition);
        selectPosition = sceneColors.size() - 1;

        notifyDataSetChanged();
        if (sceneColorListener != null) {
            SceneColorBean item = sceneColors.get(selectPosition);
            sceneColorListener.onColorReselected(item.getColor(), item.getColorW());
        }
    }

    static class DelColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_del)
        ImageView ivDel;

        public DelColorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class AddColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        public AddColorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class SceneColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scene_color)
        SceneColorView sceneColor;

        public SceneColorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
