/*
 * Binds one list of scenes to the shared scene item layout, with the type given at construction
 * deciding the card look: type 0 uses each scene's background colour, type 1 shows the enable
 * switch. Card taps, edit and add taps and switch changes all go to one
 * ManualAndSmartClickListener, which has to be set before the first tap. SpaceItemDecoration
 * spreads the cards over a grid of span columns.
 */
package com.tuya.smart.scene.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sceneui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDataManager;

/**
 * One list of scenes: one-tap scenes (type 0) as coloured cards, automations (type 1) with their switch.
 */
public class HomeSceneListAdapter extends RecyclerView.Adapter<HomeSceneListAdapter.Holder> {

    public interface ManualAndSmartClickListener {
        void onItemClick(int position, SmartSceneBean bean);

        void onEditClick(SmartSceneBean bean);

        void onAddClick(SmartSceneBean bean);

        void onSwitchChanged(SmartSceneBean bean, int position);
    }

    private final Context context;
    /**
     * Compared with == 0 and == 1, which unboxes it, so a null type throws at bind time.
     */
    private final Integer type;
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private ManualAndSmartClickListener listener;

    public HomeSceneListAdapter(Context context, Integer type) {
        this.context = context;
        this.type = type;
    }

    public void setClickListener(ManualAndSmartClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items; the adapter keeps its own list.
     */
    public void setScenes(List<SmartSceneBean> list) {
        scenes.clear();
        scenes.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.scene_ui_item_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SmartSceneBean bean = scenes.get(position);
        holder.name.setText(bean.getName());
        // The background is a colour string parsed by Color.parseColor, such as #FF8800; a null or
        // empty value leaves the card's current background.
        if (type == 0 && !TextUtils.isEmpty(bean.getBackground())) {
            holder.itemView.setBackgroundColor(Color.parseColor(bean.getBackground()));
        }
        // The position is read when the tap happens, so it reflects moves since binding; it is
        // NO_POSITION (-1) if the item has been removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), bean));
        holder.edit.setOnClickListener(v -> listener.onEditClick(bean));
        holder.add.setOnClickListener(v -> listener.onAddClick(bean));
        holder.enable.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Clearing the old listener before setChecked stops the recycled switch's state change
        // from reporting onSwitchChanged for the scene it showed before.
        holder.enable.setOnCheckedChangeListener(null);
        holder.enable.setChecked(bean.isEnabled());
        // The switch accepts input only while the SceneDataManager singleton reports switching as
        // allowed.
        holder.enable.setEnabled(SceneDataManager.getInstance().isSwitchEnabled());
        holder.enable.setOnCheckedChangeListener((button, checked) -> {
            // The new state is written into the bean first, so the listener receives a bean that
            // already holds it.
            bean.setEnabled(checked);
            listener.onSwitchChanged(bean, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View edit;
        final View add;
        final SwitchCompat enable;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_scene_name);
            edit = view.findViewById(R.id.iv_scene_edit);
            add = view.findViewById(R.id.tv_scene_add);
            enable = view.findViewById(R.id.sw_scene_enable);
        }
    }

    /** Spacing between the cards: rowSpace below each, columnSpace shared between columns. */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int span;
        private final int rowSpace;
        private final int columnSpace;

        /**
         * span is a divisor below, so it must be at least 1.
         */
        public SpaceItemDecoration(Context context, int span, int rowSpace, int columnSpace) {
            this.span = span;
            this.rowSpace = rowSpace;
            this.columnSpace = columnSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int column = parent.getChildAdapterPosition(view) % span;
            // Each column's left plus the previous column's right adds up to columnSpace, and the
            // outer edges get none. E.g. span 2, columnSpace 20: column 0 gets left 0, right 20 -
            // 20/2 = 10; column 1 gets left 10, right 20 - 40/2 = 0.
            outRect.set(column * columnSpace / span, 0, columnSpace - (column + 1) * columnSpace / span, rowSpace);
        }
    }
}
