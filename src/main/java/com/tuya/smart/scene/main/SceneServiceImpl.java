/*
 * Builds a two-column list of the current home's manual scenes for one host activity, holding that
 * activity, a SceneDataManager and the adapter together as one session. createSceneView starts a
 * session and loads; refreshScene and release act only for the session's activity, and a home
 * change reloads through the listener registered in the constructor. Asynchronous results check
 * that their session is still the live one before touching the UI. Tapping a card runs its scene
 * after an admin check.
 */
package com.tuya.smart.scene.main;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyManager;
import unnamed.SceneDataManager;
import unnamed.SceneUtils;
import unnamed.ToastHelper;

/**
 * The home page's scene header: the current home's one-tap scenes by name, reloaded when the home
 * changes; a tap runs one, as on the scene tab (admins only).
 */
public class SceneServiceImpl extends SceneService {
    private Activity activity;
    private SceneDataManager data;
    private SceneAdapter adapter;

    public SceneServiceImpl() {
        // Registered once per instance and reads the activity field at call time; before
        // createSceneView or after release, refreshScene returns at once because data is null.
        FamilyManager.getInstance().addHomeChangeListener(() -> refreshScene(activity));
    }

    @Override
    public View createSceneView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this.activity = activity;
        // A fresh data manager per call marks a new session, so callbacks still pending from the
        // previous one fail their identity check against data.
        data = new SceneDataManager();
        adapter = new SceneAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        if (attachToRoot) {
            container.addView(list);
        }
        refreshScene(activity);
        return list;
    }

    @Override
    public void refreshScene(Activity activity) {
        // Captured so the callback can tell whether release or a new createSceneView replaced data
        // while the request was running.
        final SceneDataManager loading = data;
        if (loading == null || activity != this.activity) {
            return;
        }
        loading.requestSceneList(SceneUtils.getCurrentHomeId(), (ok, error) -> {
            // Only a result of exactly Boolean.TRUE from the same session refreshes the list;
            // false, null or a stale session leaves the current items.
            if (loading == data && Boolean.TRUE.equals(ok)) {
                adapter.show(loading.getManualScenes());
            }
        });
    }

    @Override
    public void release(Activity activity) {
        if (activity == this.activity) {
            this.activity = null;
            data = null;
            adapter = null;
        }
    }

    private void run(final SmartSceneBean bean) {
        final Activity page = activity;
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
        // A home whose bean is not loaded counts as not admin; the notice dialog has no listener
        // and the scene is not run.
        if (home == null || !home.isAdmin()) {
            FamilyDialogUtils.showConfirmDialog(page, page.getString(R.string.ty_member_not_operate),
                    page.getString(R.string.ty_contact_manager), page.getString(R.string.got_it), null);
            return;
        }
        data.executeScene(bean.getId(), (ok, error) -> {
            // The activity captured at tap time must still be the session's, so a release before
            // the result arrives drops the toast; on failure the error text is shown.
            if (page == activity) {
                ToastHelper.showToast(page, Boolean.TRUE.equals(ok) ? page.getString(R.string.scene_executed, bean.getName()) : error);
            }
        });
    }

    private class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SmartSceneBean> scenes = new ArrayList<>();

        /**
         * Copies the given items, so later changes to the caller's list show only after the next
         * call.
         */
        void show(List<SmartSceneBean> list) {
            scenes.clear();
            scenes.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_ui_item_scene, parent, false);
            // The shared item layout's edit icon, add label and enable switch are hidden, leaving
            // each card with its name and a tap that runs the scene.
            item.findViewById(R.id.iv_scene_edit).setVisibility(View.GONE);
            item.findViewById(R.id.tv_scene_add).setVisibility(View.GONE);
            item.findViewById(R.id.sw_scene_enable).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SmartSceneBean bean = scenes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_scene_name)).setText(bean.getName());
            // Captures the bean bound here, not the position, so the tap runs the scene shown on
            // that card.
            holder.itemView.setOnClickListener(v -> run(bean));
        }

        @Override
        public int getItemCount() {
            return scenes.size();
        }
    }
}
