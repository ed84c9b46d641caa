/*
 * Sits between the scene list view and SceneDataManager: it asks for data, then tells the view to
 * show it, end a refresh or report an error. Setup is initData, initConfig and initHome, which
 * listens for home changes to reload; onDestroy sets a flag that each pending answer checks before
 * touching the view, and removes that listener. Adding, list editing and switching scenes check
 * admin rights on the current home. Screens open by route with home id, scene type (0 one-tap, 1
 * automatic), recommend flag and, when given, the scene id.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scene page's presenter, shared by its two pages: loads the current home's scenes from the
 * cloud, runs and switches them (admins only), and opens the scene pages by route.
 */
public class ScenePresenter {
    private final FragmentActivity activity;
    private final ISceneListView view;
    /**
     * Kept in a field so the same Runnable goes to remove as to add; a new method reference would
     * be a different object.
     */
    private final Runnable homeChanged = this::onHomeChanged;
    private ArrayList<String> defaultBackgrounds = new ArrayList<>();
    private boolean pullRefresh;
    private boolean familyNameOnly;
    private boolean destroyed;

    public ScenePresenter(FragmentActivity activity, ISceneListView view) {
        this.activity = activity;
        this.view = view;
    }

    public void initData() {
        defaultBackgrounds = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.scene_default_backgrounds)));
    }

    public void initConfig() {
        familyNameOnly = activity.getResources().getBoolean(R.bool.scene_family_name_only);
    }

    public void initHome() {
        // Pairs with onDestroy, which removes this same listener.
        FamilyManager.getInstance().addHomeChangeListener(homeChanged);
    }

    private void onHomeChanged() {
        // A home change returns to the first tab, reloads that home's scenes and shows its name.
        view.switchTab(0, true);
        requestSceneList();
        view.setFamilyName(FamilyManager.getInstance().getCurrentHomeName());
    }

    public boolean isFamilyNameOnly() {
        return familyNameOnly;
    }

    public void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
    }

    public ArrayList<String> getDefaultBackgrounds() {
        return defaultBackgrounds;
    }

    public void setDefaultBackgrounds(ArrayList<String> defaultBackgrounds) {
        this.defaultBackgrounds = defaultBackgrounds;
    }

    public void requestSceneList() {
        // A pull-to-refresh shows its own indicator, so the loading view appears only otherwise;
        // the flag is cleared once the answer comes.
        if (!pullRefresh) {
            view.showLoading(true);
        }
        SceneDataManager.getInstance().requestSceneList(SceneUtils.getCurrentHomeId(), (ok, error) -> {
            if (destroyed) {
                return;
            }
            pullRefresh = false;
            view.finishRefresh();
            if (ok) {
                loadScenes();
            } else {
                view.showToast(error);
            }
        });
    }

    /** Shows the scenes loaded so far, one-tap scenes without a colour taking the defaults in turn. */
    public void loadScenes() {
        List<SmartSceneBean> manual = SceneDataManager.getInstance().getManualScenes();
        // The index counts all one-tap scenes, not only those without a colour: with three
        // defaults, scene 4 gets default 1 (4 % 3). The beans are those SceneDataManager holds, so
        // colours stick until the next load.
        for (int i = 0; i < manual.size() && !defaultBackgrounds.isEmpty(); i++) {
            if (TextUtils.isEmpty(manual.get(i).getBackground())) {
                manual.get(i).setBackground(defaultBackgrounds.get(i % defaultBackgrounds.size()));
            }
        }
        view.onSceneListLoaded();
    }

    public void loadMore() {
        // If no more can be loaded this callback never runs, so finishRefresh is not reached then.
        SceneDataManager.getInstance().loadMoreRecommend((ok, error) -> {
            if (destroyed) {
                return;
            }
            view.finishRefresh();
            if (ok) {
                view.onSceneListChanged();
            } else {
                view.showToast(error);
            }
        });
    }

    public void requestHomeData() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (destroyed) {
                    return;
                }
                FamilyManager.getInstance().setHomeList(homeBeans);
                view.setFamilyName(FamilyManager.getInstance().getCurrentHomeName());
                view.showFamilyName(true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!destroyed) {
                    view.showToast(errorMsg);
                }
            }
        });
    }

    private boolean isAdmin() {
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
        // A home not loaded counts as not admin; the tip is shown here, so callers only need to
        // stop.
        if (home == null || !home.isAdmin()) {
            view.showNoPermissionTip();
            return false;
        }
        return true;
    }

    public boolean isSceneCountLimited(int type) {
        SceneDataManager data = SceneDataManager.getInstance();
        int count = (type == 0 ? data.getManualScenes() : data.getSmartScenes()).size();
        // A maxCount of 0 means no limit; with maxCount 10, ten scenes of that type make it
        // limited. Type 0 counts one-tap scenes, any other value automatic ones.
        return data.getMaxCount() > 0 && count >= data.getMaxCount();
    }

    public void onManualSceneClick(SmartSceneBean bean, boolean isAdmin) {
        if (isAdmin) {
            handleScene(bean);
        } else {
            view.showNoPermissionTip();
        }
    }

    /** Runs a one-tap scene in the cloud. */
    public void handleScene(final SmartSceneBean bean) {
        SceneDataManager.getInstance().executeScene(bean.getId(), (ok, error) -> {
            if (!destroyed) {
                view.showToast(ok ? activity.getString(R.string.scene_executed, bean.getName()) : error);
            }
        });
    }

    public void setSwitchEnabled(boolean enabled) {
        SceneDataManager.getInstance().setSwitchEnabled(enabled);
        view.refreshPages();
    }

    /** Switches an automation on or off as its bean now says; undone when refused. */
    public void updateSceneEnabled(final SmartSceneBean bean) {
        if (!isAdmin()) {
            // The caller has already flipped the bean, so a refusal flips it back and redraws; a
            // cloud failure below does the same.
            bean.setEnabled(!bean.isEnabled());
            view.refreshPages();
            return;
        }
        SceneDataManager.getInstance().setSceneEnabled(bean.getId(), bean.isEnabled(), (ok, error) -> {
            if (destroyed) {
                return;
            }
            if (!ok) {
                bean.setEnabled(!bean.isEnabled());
                view.showToast(error);
            }
            view.onSceneListChanged();
        });
    }

    private void open(String route, SmartSceneBean bean, int type, boolean recommend) {
        Bundle extras = new Bundle();
        extras.putLong("homeId", SceneUtils.getCurrentHomeId());
        extras.putInt("type", type);
        extras.putBoolean("recommend", recommend);
        if (bean != null) {
            extras.putString("sceneId", bean.getId());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, route).putExtras(extras));
    }

    public void editSmartScene(SmartSceneBean bean) {
        open("scene_edit", bean, 1, false);
    }

    public void editManualScene(SmartSceneBean bean) {
        open("scene_edit", bean, 0, false);
    }

    public void editRecommendSmartScene(SmartSceneBean bean, boolean recommend) {
        open("scene_edit", bean, 1, recommend);
    }

    public void editRecommendManualScene(SmartSceneBean bean, boolean recommend) {
        open("scene_edit", bean, 0, recommend);
    }

    public void showRecommendScene(SmartSceneBean bean, Integer type) {
        open("scene_recommend_detail", bean, type, true);
    }

    public void addScene(int type) {
        if (isAdmin()) {
            open("scene_edit", null, type, false);
        }
    }

    public void editScenes(int type) {
        if (isAdmin()) {
            open("scene_edit_list", null, type, false);
        }
    }

    public void openSceneLogs() {
        open("scene_logs", null, 0, false);
    }

    public void onAvatarClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "personal_info"));
    }

    public void onVoiceClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));
    }

    public void requestGuideBanners() {
        SceneDataManager.getInstance().requestGuideBanners((banners, error) -> {
            if (destroyed) {
                return;
            }
            if (banners == null || banners.isEmpty()) {
                view.showGuideMask();
            } else {
                view.showGuideLayer(banners);
            }
        });
    }

    public void confirmAutoStatus(String homeId) {
        // One flag per home id, so each home keeps its own answer.
        SharedPrefsHelper.putBoolean("scene_auto_status_" + homeId, true);
    }

    public void cancelAutoStatus(String homeId) {
        SharedPrefsHelper.putBoolean("scene_auto_status_" + homeId, false);
    }

    public void onDestroy() {
        // Answers still on their way arrive but stop at this flag.
        destroyed = true;
        FamilyManager.getInstance().removeHomeChangeListener(homeChanged);
    }
}
