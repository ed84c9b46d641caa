/*
 * Shows one tab of a scene screen: the home's own scenes plus two suggestion lists (recommended
 * and collections), as two-column grids when the "type" argument is 0 and single columns when it
 * is 1. The parent HouseSceneFragment supplies the shared presenter, a clicksBlocked flag and the
 * no-permission tip, and onCreateView wires the views, then the presenter, then the click
 * listeners. onViewCreated holds SceneDataManager and asks the presenter to load. The public
 * refresh methods copy the current lists out of SceneDataManager into the three adapters and
 * resize the empty placeholder. Taps pass through permission, support and count checks before a
 * scene, often re-fetched in full, goes to a presenter edit or display method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.ui.adapter.HomeSceneListAdapter;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ManualAndSmartFragment extends BaseFragment2 {

    /**
     * Taken from getContext() in onCreateView and used for dialogs, layout managers and dp
     * conversions; it stays null until then.
     */
    private Context context;
    /**
     * Parent fragment, read for its presenter, its clicksBlocked flag and showNoPermissionTip; the
     * cast in onCreateView throws ClassCastException under any other parent.
     */
    HouseSceneFragment callback;
    /**
     * Same object as the parent's presenter, so both fragments drive and are driven by one
     * presenter.
     */
    private ScenePresenter presenter;
    /**
     * Survives repeated onCreateView calls, so a recreated view hierarchy reuses the first
     * inflated layout.
     */
    private View rootView;

    private RelativeLayout emptyLayout;
    private RecyclerView sceneRecyclerView;

    private TextView recommandText;
    private RecyclerView recommandRecyclerView;
    private TextView recommandCollectionsText;
    private RecyclerView collectionsRecyclerView;
    private TextView noSceneText;
    private ImageView emptyImage;

    /**
     * Read from the "type" argument; picks the data source, the layout manager and the item
     * spacing, and is passed to every adapter and to showRecommendScene.
     */
    private Integer sceneType;
    /**
     * These three lists belong to this fragment and are cleared and refilled on each update;
     * recommandList and collectionsList are also read to size the empty placeholder.
     */
    private List<SmartSceneBean> sceneList = new ArrayList<>();
    private List<SmartSceneBean> recommandList = new ArrayList<>();
    private List<SmartSceneBean> collectionsList = new ArrayList<>();
    /**
     * Replaced in onCreateView by the "defaultbgs" argument and forwarded to the presenter in
     * initPresenter.
     */
    private ArrayList<String> defaultBgs = new ArrayList<>();
    private HomeSceneListAdapter sceneAdapter;
    private HomeSceneListAdapter recommandAdapter;
    private HomeSceneListAdapter collectionsAdapter;
    private NestedScrollView scrollView;
    /**
     * Starts true and changes only through setPageVisible; inside this class it is read only by
     * isPageVisible.
     */
    private boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once; later calls return the same view, which initViews then
        // configures again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.scene_ui_fragment_manual_smart, container, false);
        }
        // getParentFragment() must be a HouseSceneFragment here, or the cast fails before anything
        // is wired.
        callback = (HouseSceneFragment) getParentFragment();
        // Bundle.getInt yields 0 when the key is absent, so a missing "type" takes the grid path;
        // getArguments() itself must not be null.
        sceneType = getArguments().getInt("type");
        // getStringArrayList returns null when the key is absent, and that null is what the
        // presenter then receives.
        defaultBgs = getArguments().getStringArrayList("defaultbgs");
        context = getContext();
        initViews();
        initPresenter();
        bindAdapterListeners();
        return rootView;
    }

    private void bindAdapterListeners() {
        // Re-enables the switch one second after the last toggle
        final Runnable enableSwitch = new Runnable() {
            @Override
            public void run() {
                presenter.setSwitchEnabled(true);
            }
        };
        // Created on the thread running onCreateView, so enableSwitch runs on that thread's
        // looper; each view creation makes a fresh handler and runnable.
        final Handler handler = new Handler();
        sceneAdapter.setClickListener(new HomeSceneListAdapter.ManualAndSmartClickListener() {
            @Override
            public void onItemClick(int position, SmartSceneBean bean) {
                // Every non-empty handler in this method returns early while the parent blocks
                // clicks.
                if(!callback.clicksBlocked){
                    // Checked for both tab types before anything else on item taps; an unsupported
                    // scene shows its dialog and the tap ends.
                    if(isNotSupported(bean.getConditions())){
                        return;
                    }
                    if (null != sceneType && sceneType == 1) {
                        // The second choice's label follows the current state: an enabled scene
                        // offers ty_disable, a disabled one ty_touch.
                        FamilyDialogUtils.showSingleChooseDialog(context, new String[]{context.getResources().getString(R.string.edit),
                                bean.isEnabled() ? context.getResources().getString(R.string.ty_disable) : context.getResources().getString(R.string.ty_touch)}, new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(int index) {
                                // Index 0 edits, index 1 toggles; any other index does nothing.
                                switch (index) {
                                    case 0:
                                        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                                        // Editing requires an admin home; the full scene is
                                        // fetched first, and on failure the loader is only hidden,
                                        // so the editor never opens.
                                        if (homeBean != null && homeBean.isAdmin()) {
                                            DeviceManagementTracker.showLoading(context);
                                            SceneDataManager.getInstance().requestSceneDetail(bean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                                                @Override
                                                public void onSuccess(SmartSceneBean data) {
                                                    DeviceManagementTracker.hideLoading();
                                                    presenter.editSmartScene(data);
                                                }

                                                @Override
                                                public void onFailure(String errorCode, String errorMsg) {
                                                    DeviceManagementTracker.hideLoading();
                                                }
                                            });
                                        } else {
                                            callback.showNoPermissionTip();
                                        }
                                        break;
                                    case 1:
                                        // Flips the tapped bean's own flag before handing it to
                                        // the presenter; this path does no admin check.
                                        bean.setEnabled(!bean.isEnabled());
                                        presenter.updateSceneEnabled(bean);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else {
                        // Final so the callbacks below can read it; isAdmin is evaluated only when
                        // the response arrives. A missing home bean or scene id makes the tap do
                        // nothing.
                        final HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                        if (homeBean != null && bean.getId() != null) {
                            DeviceManagementTracker.showLoading(context);
                            SceneDataManager.getInstance().requestSceneDetail(bean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                                @Override
                                public void onSuccess(SmartSceneBean data) {
                                    DeviceManagementTracker.hideLoading();
                                    presenter.onManualSceneClick(data, homeBean.isAdmin());
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {
                                    // On failure the error text is toasted and the list's own
                                    // bean, not a fetched one, still goes to onManualSceneClick.
                                    DeviceManagementTracker.hideLoading();
                                    ToastHelper.showToast(context, errorMsg);
                                    presenter.onManualSceneClick(bean, homeBean.isAdmin());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onEditClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked){
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    // Admin is checked before support here, so a non-admin gets the permission tip
                    // even for an unsupported scene.
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();

                    } else if (!isNotSupported(bean.getConditions())) {
                        DeviceManagementTracker.showLoading(context);
                        SceneDataManager.getInstance().requestSceneDetail(bean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                            @Override
                            public void onSuccess(SmartSceneBean data) {
                                DeviceManagementTracker.hideLoading();
                                // The fetched scene goes to the smart editor for type 1 and to the
                                // manual editor otherwise.
                                if (null != sceneType && sceneType == 1) {
                                    presenter.editSmartScene(data);
                                } else {
                                    presenter.editManualScene(data);
                                }

                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                DeviceManagementTracker.hideLoading();
                            }
                        });
                    }
                }
            }

            @Override
            public void onAddClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked){
                    // Count limits come before the permission check, so a non-admin at the limit
                    // sees the limit dialog rather than the permission tip; type 1 checks limit 1,
                    // every other type limit 0.
                    if (null != sceneType && sceneType == 1) {
                        if(presenter.isSceneCountLimited(1)){
                            showAutoMaxCountDialog();
                            return;
                        }
                    }else{
                        if(presenter.isSceneCountLimited(0)){
                            showTouchMaxCountDialog();
                            return;
                        }
                    }
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();
                    } else if (!isNotSupported(bean.getConditions())) {
                        DeviceManagementTracker.showLoading(context);
                        // Add opens the same editors as onEditClick, fed with the freshly fetched
                        // scene.
                        SceneDataManager.getInstance().requestSceneDetail(bean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                            @Override
                            public void onSuccess(SmartSceneBean data) {
                                DeviceManagementTracker.hideLoading();
                                if (null != sceneType && sceneType == 1) {
                                    presenter.editSmartScene(data);
                                } else {
                                    presenter.editManualScene(data);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                DeviceManagementTracker.hideLoading();
                            }
                        });
                    }
                }
            }

            @Override
            public void onSwitchChanged(SmartSceneBean bean, int position) {
                if(!callback.clicksBlocked) {
                    // Each toggle cancels the pending re-enable and schedules a new one, so
                    // toggles at 0 ms and 600 ms leave switches disabled until 1600 ms.
                    handler.removeCallbacks(enableSwitch);
                    presenter.setSwitchEnabled(false);
                    handler.postDelayed(enableSwitch, 1000);
                    // The adapter's bean is sent as given; this handler does not flip its flag.
                    presenter.updateSceneEnabled(bean);
                }

            }
        });
        // Suggestion handlers never fetch details: the bean from the list goes straight to the
        // presenter, and switch changes are ignored.
        recommandAdapter.setClickListener(new HomeSceneListAdapter.ManualAndSmartClickListener() {
            @Override
            public void onItemClick(int position, SmartSceneBean bean) {
                if(!callback.clicksBlocked) {
                    // Opening a suggestion needs no admin check, only unblocked clicks.
                    presenter.showRecommendScene(bean, sceneType);
                }
            }

            @Override
            public void onEditClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked) {
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();

                    } else {
                        if(!isNotSupported(bean.getConditions())) {
                            if (null != sceneType && sceneType == 1) {
                                // Edit and add on suggestions reach the same recommend editors;
                                // add differs only by checking the count limit first.
                                presenter.editRecommendSmartScene(bean, true);
                            } else {
                                presenter.editRecommendManualScene(bean, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAddClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked) {
                    if (null != sceneType && sceneType == 1) {
                        if(presenter.isSceneCountLimited(1)){
                            showAutoMaxCountDialog();
                            return;
                        }
                    }else{
                        if(presenter.isSceneCountLimited(0)){
                            showTouchMaxCountDialog();
                            return;
                        }
                    }
                        // Same admin-then-support order as onEditClick above.
                        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();

                    } else {
                        if(!isNotSupported(bean.getConditions())) {
                            if (null != sceneType && sceneType == 1) {
                                presenter.editRecommendSmartScene(bean, true);
                            } else {
                                presenter.editRecommendManualScene(bean, true);
                            }
                        }
                    }
                }
            }

            // Switches on suggestion items have no effect.
            @Override
            public void onSwitchChanged(SmartSceneBean bean, int position) {

            }
        });
        // Collection items behave exactly like recommended items: same checks, same presenter
        // calls.
        collectionsAdapter.setClickListener(new HomeSceneListAdapter.ManualAndSmartClickListener() {
            @Override
            public void onItemClick(int position, SmartSceneBean bean) {
                if(!callback.clicksBlocked) {
                    presenter.showRecommendScene(bean, sceneType);
                }
            }

            @Override
            public void onEditClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked) {
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();
                    } else {
                        if(!isNotSupported(bean.getConditions())) {
                            if (null != sceneType && sceneType == 1) {
                                presenter.editRecommendSmartScene(bean, true);
                            } else {
                                presenter.editRecommendManualScene(bean, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAddClick(SmartSceneBean bean) {
                if(!callback.clicksBlocked){
                    if (null != sceneType && sceneType == 1) {
                        if(presenter.isSceneCountLimited(1)){
                            showAutoMaxCountDialog();
                            return;
                        }
                    }else{
                        if(presenter.isSceneCountLimited(0)){
                            showTouchMaxCountDialog();
                            return;
                        }
                    }
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
                    if (homeBean == null || !homeBean.isAdmin()) {
                        callback.showNoPermissionTip();
                    } else {
                        if(!isNotSupported(bean.getConditions())) {
                            if (null != sceneType && sceneType == 1) {
                                presenter.editRecommendSmartScene(bean, true);
                            } else {
                                presenter.editRecommendManualScene(bean, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSwitchChanged(SmartSceneBean bean, int position) {

            }
        });
    }

    /**
     * Returns true only when the conditions contain a restricted one and SceneSupportChecker
     * reports no support; a true result has already shown the dialog, so callers just stop.
     */
    private boolean isNotSupported(List<SceneCondition> conditions) {
        if (SceneUtils.hasRestrictedCondition(conditions) && !SceneSupportChecker.isSupported()) {
            // The dialog has an empty second text and a confirm action that does nothing; it is
            // purely informational.
            FamilyDialogUtils.showConfirmDialog(context, context.getString(R.string.scene_android_not_support),
                    "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Delegates to the shared presenter; also called from onViewCreated.
     */
    public void loadScenes() {
        presenter.loadScenes();
    }

    /**
     * Stored for callers; nothing in this class changes behavior based on it.
     */
    public boolean isPageVisible() {
        return visible;
    }

    public void setPageVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Runs on every onCreateView, so the default backgrounds are pushed to the shared presenter
     * each time the view is created.
     */
    private void initPresenter() {
        presenter = callback.presenter;
        presenter.setDefaultBackgrounds(defaultBgs);
    }

    private void initViews() {
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        sceneRecyclerView = rootView.findViewById(R.id.rv_scene);

        recommandText = rootView.findViewById(R.id.tv_recommand);
        recommandRecyclerView = rootView.findViewById(R.id.rv_recommand);

        recommandCollectionsText = rootView.findViewById(R.id.tv_recommand_collections);
        collectionsRecyclerView = rootView.findViewById(R.id.rv_recommand_collections);

        noSceneText = rootView.findViewById(R.id.tv_no_scene);
        emptyImage = rootView.findViewById(R.id.iv_empty);
        scrollView = rootView.findViewById(R.id.scrollview);
        // A reused root view keeps the spacing its lists got the first time.
        boolean decorate = sceneRecyclerView.getItemDecorationCount() == 0;

        // Type 0 gives all three lists a two-span grid with 10 dp for both spacing arguments; type
        // 1 gives single columns with 10 dp and 0.
        if (sceneType == 0) {
            noSceneText.setText(R.string.ty_scene_empty_tip);
            emptyImage.setImageResource(R.drawable.scene_manual_empty);
            sceneRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (decorate) sceneRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 2, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10)));

            recommandRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (decorate) recommandRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 2, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10)));

            collectionsRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (decorate) collectionsRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 2, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10)));
        } else if (sceneType == 1) {
            noSceneText.setText(R.string.ty_auto_empty_tip);
            emptyImage.setImageResource(R.drawable.scene_smart_empty);
            sceneRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (decorate) sceneRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 1, DensityUtils.dp2px(context, 10), 0));
            recommandRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (decorate) recommandRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 1, DensityUtils.dp2px(context, 10), 0));
            collectionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (decorate) collectionsRecyclerView.addItemDecoration(new HomeSceneListAdapter.SpaceItemDecoration(context, 1, DensityUtils.dp2px(context, 10), 0));
        }
        // New adapters are made on every call, even with a reused root view, so listeners must be
        // bound again afterwards, which onCreateView does.
        sceneAdapter = new HomeSceneListAdapter(context, sceneType);
        sceneRecyclerView.setAdapter(sceneAdapter);
        recommandAdapter = new HomeSceneListAdapter(context, sceneType);
        recommandRecyclerView.setAdapter(recommandAdapter);
        collectionsAdapter = new HomeSceneListAdapter(context, sceneType);
        collectionsRecyclerView.setAdapter(collectionsAdapter);
    }

    /**
     * Reads manual scenes for type 0 and smart scenes for any other type.
     */
    public void updateSceneList() {
        sceneList.clear();
        if (sceneType == 0) {
            sceneList.addAll(SceneDataManager.getInstance().getManualScenes());
        } else {
            sceneList.addAll(SceneDataManager.getInstance().getSmartScenes());
        }
        // With no own scenes the placeholder replaces the list; with suggestions present it
        // shrinks to 310 dp so they fit below it.
        if (sceneList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            sceneRecyclerView.setVisibility(View.GONE);
            // Uses the suggestion lists from the previous update, since notifyDataChanged
            // refreshes them only after this method; their own updates then correct the height.
            if (!recommandList.isEmpty() || !collectionsList.isEmpty()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(context, 310);
                emptyLayout.setLayoutParams(layoutParams);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            sceneRecyclerView.setVisibility(View.VISIBLE);
        }
        // The same list instance is passed on every update after being cleared and refilled.
        sceneAdapter.setScenes(sceneList);
    }

    public void updateRecommendList() {
        recommandList.clear();
        // Type 0 reads recommended manual scenes, any other type recommended smart scenes.
        if (sceneType == 0) {
            recommandList.addAll(SceneDataManager.getInstance().getRecommendManualScenes());
        } else {
            recommandList.addAll(SceneDataManager.getInstance().getRecommendSmartScenes());
        }
        if (recommandList.isEmpty()) {
            recommandText.setVisibility(View.GONE);
            recommandRecyclerView.setVisibility(View.GONE);
            // Sets full height even when collections exist; updateCollectionsList runs later and
            // shrinks it back, e.g. no recommendations and three collections end at 310 dp.
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                emptyLayout.setLayoutParams(layoutParams);
            }
        } else {
            recommandText.setVisibility(View.VISIBLE);
            recommandRecyclerView.setVisibility(View.VISIBLE);
            // Any recommendation caps the visible placeholder at 310 dp.
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(context, 310);
                emptyLayout.setLayoutParams(layoutParams);
            }
        }
        recommandAdapter.setScenes(recommandList);
        // Debug log of the update time under a fixed tag.
        L.d("HHHHHHH", "update fragemnt :" + System.currentTimeMillis());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the hold in onViewCreated, so each view lifecycle pairs one hold with one
        // release.
        SceneDataManager.getInstance().release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager is held before loading starts.
        SceneDataManager.getInstance().hold();
        loadScenes();
    }

    /**
     * Refreshes all three lists, then hides the progress bar.
     */
    public void reloadData() {
        notifyDataChanged();
        showLoading(false);
    }

    /**
     * Order matters: scene list, then recommendations, then collections, so the last two settle
     * the placeholder height.
     */
    public void notifyDataChanged() {
        // Without a view the call is skipped entirely, so late presenter callbacks after
        // onDestroyView touch no widgets.
        if (getView() != null) {
            updateSceneList();
            updateRecommendList();
            updateCollectionsList();
        }
    }

    /**
     * Redraws only the own-scene list from its current data; suggestion lists are untouched.
     */
    public void refreshView() {
        if (getView() != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks the progress bar up on each call instead of caching it.
     */
    public void showLoading(boolean show) {
        if (getView() != null) {
            getView().findViewById(R.id.pb_scene_loading).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Scrolls only when a view exists.
     */
    public void resetList() {
        if (getView() != null) {
            scrollToTop();
        }
    }

    /**
     * Answer comes straight from SceneDataManager; the presenter does the actual loading in
     * loadMore.
     */
    public boolean canLoadMore() {
        return SceneDataManager.getInstance().canLoadMore();
    }

    public void loadMore() {
        presenter.loadMore();
    }


    /**
     * scrollView is set in initViews, so this must not run before onCreateView; resetList guards
     * that, direct callers must.
     */
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    public void updateCollectionsList() {
        collectionsList.clear();
        // Type 0 reads manual collections, any other type smart collections.
        if (sceneType == 0) {
            collectionsList.addAll(SceneDataManager.getInstance().getCollectionManualScenes());
        } else {
            collectionsList.addAll(SceneDataManager.getInstance().getCollectionSmartScenes());
        }
        if (collectionsList.isEmpty()) {
            recommandCollectionsText.setVisibility(View.GONE);
            collectionsRecyclerView.setVisibility(View.GONE);
            // The placeholder returns to full height only when recommendations are empty too;
            // otherwise the 310 dp from updateRecommendList stays.
            if (emptyLayout.getVisibility() == View.VISIBLE && recommandList.isEmpty()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                emptyLayout.setLayoutParams(layoutParams);
            }
        } else {
            recommandCollectionsText.setVisibility(View.VISIBLE);
            collectionsRecyclerView.setVisibility(View.VISIBLE);
            // Any collection caps the visible placeholder at 310 dp, whatever updateRecommendList
            // set.
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(context, 310);
                emptyLayout.setLayoutParams(layoutParams);
            }
        }
        collectionsAdapter.setScenes(collectionsList);
        // Same debug log as updateRecommendList.
        L.d("HHHHHHH", "update fragemnt :" + System.currentTimeMillis());
    }


    @Override
    protected String getPageName() {
        // Constant page name handed to BaseFragment2.
        return "ManualAndSmartFragment";
    }

    /**
     * Shown when the count limit for type 0 is reached; message and confirm label come from the
     * scene module's strings, with an empty title and empty cancel label. The listener returns
     * true from confirm and false from cancel; what the dialog does with those values is left to
     * FamilyDialogUtils.
     */
    private void showTouchMaxCountDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(getContext(), "",
                getString(com.tuya.smart.scene.R.string.ty_scene_touch_max_count_limit),
                getString(com.tuya.smart.scene.R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object cancel) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object confirm) {
                        return true;
                    }
                });
    }

    /**
     * Same dialog as showTouchMaxCountDialog, shown when the count limit for type 1 is reached.
     */
    private void showAutoMaxCountDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(getContext(), "",
                getString(com.tuya.smart.scene.R.string.ty_scene_auto_max_count_limit),
                getString(com.tuya.smart.scene.R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object cancel) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object confirm) {
                        return true;
                    }
                });
    }

}
