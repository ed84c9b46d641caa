/*
 * Runs the scene screen: a toolbar with the family name, an optional avatar, and voice and add
 * entries, above a two-page pager wrapped in a swipe-to-refresh layout. onCreateView builds the
 * views and then creates a ScenePresenter, which drives the screen back through the ISceneListView
 * callbacks. Each page is a ManualAndSmartFragment child, reached through pageFragments or the
 * child fragment manager. Pull-to-refresh asks the presenter for scenes and home data, and
 * load-more is passed to the current page or retried after a delay. A first-run guide dialog,
 * followed by a mask, is shown once a guide is requested and the host activity is known, and a
 * shared-preference flag stops it from being requested again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.bean.Style;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.guidewindow.GuideLayerDialog;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseSceneFragment extends BaseFragment2 implements ISceneListView {

    /**
     * Returns one shared instance, creating it with an empty argument bundle on the first call.
     * onDestroyView clears the static reference, so the next call after the view is torn down
     * builds a new fragment.
     */
    public static HouseSceneFragment getInstance() {
        if (instance == null) {
            instance = new HouseSceneFragment();
            Bundle arg = new Bundle();
            instance.setArguments(arg);
        }
        return instance;
    }

    private static HouseSceneFragment instance;

    private View rootView;


    public ScenePresenter presenter;

    private Handler handler;

    private ImageView settingIcon;
    private ImageView voiceView;
    private View popupView;
    private PopupWindow popupWindow;
    private HomeMenuAdapter menuAdapter;

    private TextView familyNameView;
    private SimpleDraweeView avatarView;

    /**
     * True from showRefreshing until finishRefresh, so callers can ignore taps while a refresh is
     * running.
     */
    public boolean clicksBlocked = false;

    private ScrollViewPager viewPager;
    private SceneTabAdapter pagerAdapter;
    private SwipeToLoadLayout refreshLayout;

    private StatService statService;
    private ScenePopupMenu morePopup;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scene_fragment_house_scene, container, false);
        statService = (StatService) AppContextHolder.getServiceManager().findService(StatService.class.getName());
        handler = new Handler();
        getActivity().getWindow().setBackgroundDrawableResource(R.color.white);
        // Order matters: initViews assigns refreshLayout before initRefresh uses it, and
        // initPresenter must run before initToolbar, which calls presenter.initConfig and
        // isFamilyNameOnly.
        bindToolbar(rootView);
        hideTitleLine();
        initViews();
        initRefresh();
        initPresenter();
        initToolbar();
        return rootView;
    }

    /**
     * Camera entry in the toolbar menu; it stays null until first shown and is later hidden with
     * GONE rather than removed.
     */
    private View cameraPanelView = null;

    public void showCameraEntry(boolean show) {
        if (show) {
            // When the entry is missing or hidden, addMenuByRes is called again and its result
            // replaces the reference; a hidden view is never made visible again.
            if (null == cameraPanelView || cameraPanelView.getVisibility() == View.GONE) {
                cameraPanelView = addMenuByRes(MenuIcon.IPC.getResId(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        // The multi-camera panel opens only when the current home id is non-zero,
                        // and that id is passed as "homeId".
                        if (0 != SceneUtils.getCurrentHomeId()) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("homeId", SceneUtils.getCurrentHomeId());
                            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "camera_mutli_panel").putExtras(bundle));
                        }
                    }
                });
            }
        } else {
            if (null != cameraPanelView) {
                cameraPanelView.setVisibility(View.GONE);
            }
        }
    }

    private void hideTitleLine() {
        View divideLine = rootView.findViewById(R.id.v_title_down_line);
        if (divideLine != null) {
            divideLine.setVisibility(View.GONE);
        }
    }

    private void initRefresh() {
        // Both the refresh and load-more indicators wait 1000 ms after completion before they
        // close.
        refreshLayout.setRefreshCompleteDelayDuration(1000);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the pull ends at once through finishRefresh, so the spinner
                // does not stay up. Otherwise setPullRefresh(true) is set before the requests, so
                // the presenter can tell a pull from the initial load.
                if (NetworkUtil.networkAvailable(getContext())) {
                    presenter.setPullRefresh(true);
                    presenter.requestSceneList();
                    presenter.requestHomeData();
                } else {
                    finishRefresh();
                }
            }
        });

        refreshLayout.setLoadingMore(false);
        refreshLayout.setLoadMoreCompleteDelayDuration(1000);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The layout's own load-more indicator is cleared at once; any loading state after
                // this belongs to the page.
                refreshLayout.setLoadingMore(false);
                // pageFragments is filled only in onSceneListLoaded, so a load-more before the
                // first list load does nothing.
                if (pageFragments.isEmpty()) {
                    return;
                }
                if (((ManualAndSmartFragment) pageFragments.get(viewPager.getCurrentItem())).canLoadMore()) {
                    ((ManualAndSmartFragment) pageFragments.get(viewPager.getCurrentItem())).loadMore();
                    ((ManualAndSmartFragment) pageFragments.get(viewPager.getCurrentItem())).showLoading(false);
                } else {
                    // try loading the current page again later
                    loadMoreHandler.removeCallbacks(autoRefreshTask);
                    // Removing the task before posting keeps at most one retry pending. After 10 s
                    // autoRefreshTask calls loadMore on whichever page is current at that moment.
                    loadMoreHandler.postDelayed(autoRefreshTask, 10 * 1000);
                }
            }
        });
    }

    @Override
    public void showLoading(boolean showRefreshing) {
        // The size check skips the call when the pager's current index has no matching entry in
        // pageFragments, for example before the first list load.
        if (pageFragments != null && pageFragments.size() > viewPager.getCurrentItem()) {
            ((ManualAndSmartFragment) pageFragments.get(viewPager.getCurrentItem())).showLoading(true);
        }
    }

    @Override
    public void showFamilyName(boolean showFamilyName) {
        // In family-name-only mode initToolbar never creates avatarView, so the name is always
        // shown. Otherwise the name and the avatar take turns being visible.
        if (presenter.isFamilyNameOnly()) {
            familyNameView.setVisibility(View.VISIBLE);
            return;
        }
        familyNameView.setVisibility(showFamilyName ? View.VISIBLE : View.GONE);
        if (null != avatarView) {
            avatarView.setVisibility(showFamilyName ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * familyId and isFamilyChanged are stored in fields so the dialog callbacks act on the most
     * recent home id, even when the dialog built for an earlier call is reused.
     */
    private Dialog autoStatusDialog;
    private String familyId;
    private boolean isFamilyChanged;

    @Override
    public void onAutoStatusChecked(final String homeId, boolean familyChanged) {
        this.familyId = homeId;
        this.isFamilyChanged = familyChanged;
        // An unchanged family gets a confirm/cancel prompt after a 300 ms delay. A changed family
        // is confirmed directly, with no prompt.
        if (!isFamilyChanged) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built only once; later calls show it again only if it is not
                    // already showing.
                    if (autoStatusDialog == null) {
                        autoStatusDialog = FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                                getString(com.tuya.smart.scene.R.string.scene_create_auto_status_tip),
                                "", getString(com.tuya.smart.scene.R.string.scene_auto_status_yes),
                                getString(com.tuya.smart.scene.R.string.scene_auto_status_no),
                                false, new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object object) {
                                        presenter.confirmAutoStatus(familyId);
                                        if (null != autoStatusDialog) {
                                            autoStatusDialog.dismiss();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onCancel(Object object) {
                                        presenter.cancelAutoStatus(familyId);
                                        if (null != autoStatusDialog) {
                                            autoStatusDialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                    } else {
                        if (!autoStatusDialog.isShowing()) {
                            autoStatusDialog.show();
                        }
                    }
                }
            }, 300);
        } else {
            presenter.confirmAutoStatus(familyId);
        }
    }

    @Override
    public void updateAvatar() {
        // Uses the same rule as initToolbar: the user's head picture URI if it is non-empty,
        // otherwise the default icon.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            avatarView.setImageURI(user.getHeadPic());
        } else {
            avatarView.setActualImageResource(R.drawable.personal_user_icon_default);
        }
    }

    @Override
    public void updateMenu(SceneMenuBean menus) {
    }

    @Override
    public void refreshPages() {
        // Goes through the child fragment manager instead of pageFragments, so pages that exist
        // before onSceneListLoaded are refreshed too.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ManualAndSmartFragment) {
                ((ManualAndSmartFragment) fragment).refreshView();
            }
        }
    }

    private void initViews() {
        // The pager is inflated on its own and then added to refreshLayout and set as its target
        // view. An offscreen limit of 2 keeps both pages alive while the other one is shown.
        viewPager = (ScrollViewPager) View.inflate(getContext(), R.layout.scene_scene_viewpager, null);
        viewPager.setOffscreenPageLimit(2);
        refreshLayout = rootView.findViewById(R.id.swipe_layout_container);
        refreshLayout.addView(viewPager);
        refreshLayout.setTargetView(viewPager);
        // Clears the background of the refresh layout's first child so the window's white
        // background shows through.
        refreshLayout.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        pagerAdapter = new SceneTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        PagerTab tabs = rootView.findViewById(R.id.pb_scene);
        tabs.setViewPager(viewPager);

        settingIcon = rootView.findViewById(R.id.iv_setting);

        menuAdapter = new HomeMenuAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Tag 0 starts scene editing for the current tab; every tap then dismisses
                // popupWindow if it is set.
                if (((Integer) v.getTag()) == 0 && presenter != null) {
                    presenter.editScenes(viewPager.getCurrentItem());
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.scene_layout_home_popupwindow, null);
        RecyclerView rv = popupView.findViewById(R.id.rv_func);
        rv.addItemDecoration(new HomeMenuAdapter.SpaceItemDecoration());
        rv.setAdapter(menuAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        settingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);

                // Each tap builds a new ScenePopupMenu that reports item taps to
                // menuClickListener, anchored to the settings icon.
                morePopup = new ScenePopupMenu(getActivity(), menuClickListener);
                morePopup.setMenuItems(null);
                morePopup.show(settingIcon, Style.TYPE_FEW);
            }
        });
    }

    protected void initToolbar() {
        // The voice entry needs speech support. When a credential is required, it also needs a raw
        // resource named "credential" in the app package, because getIdentifier returns 0 when
        // that resource is missing.
        if (AppFeatureConfig.get(getContext()).isSupportSpeech()) {
            if (SceneSupportChecker.requiresCredential()) {
                if (getResources().getIdentifier("credential", "raw",
                        getContext().getPackageName()) > 0) {
                    initVoiceEntry();
                }
            } else {
                initVoiceEntry();
            }
        }

        addPrimaryMenu(MenuIcon.ADD_PRIMARY_COLOR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.addScene(viewPager.getCurrentItem());
                if (statService != null) {
                    statService.event("f6c383d4a1d0664fe8aa36e9c15732e3");
                }
            }
        });
        familyNameView = addTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                ((AbsFamilyListService) AppContextHolder.getServiceManager().findService(AbsFamilyListService.class.getName())).showFamilyList(getContext(), getActivity());
            }
        });
        familyNameView.setContentDescription(getString(R.string.auto_test_homepage_family));

        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int startWidth = DensityUtils.dp2px(getContext(), 8);
        // Caps the title at two thirds of the screen width minus 8 dp. For example, a 1080 px
        // screen at density 3 gives (1080 - 24) * 2 / 3 = 704 px.
        int widthLimit = (int) ((screenWidth - startWidth) * 2.0f / 3.0f);
        familyNameView.setMaxWidth(widthLimit);

        // initConfig must run before isFamilyNameOnly is read, because that call decides whether
        // the avatar is created.
        presenter.initConfig();
        if (!presenter.isFamilyNameOnly()) {
            // The avatar is a circular 34 dp square, inserted as the toolbar's first child and
            // hidden until showFamilyName reveals it.
            avatarView = new SimpleDraweeView(getContext());
            avatarView.setVisibility(View.GONE);
            int avatarWidth = DensityUtils.dp2px(getContext(), 34);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(avatarWidth, avatarWidth);
            avatarView.setLayoutParams(params);
            RoundingParams rp = RoundingParams.asCircle();
            avatarView.getHierarchy().setRoundingParams(rp);
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
                avatarView.setImageURI(user.getHeadPic());
            } else {
                avatarView.setActualImageResource(R.drawable.personal_user_icon_default);
            }
            toolbar.addView(avatarView, 0);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.onAvatarClick();
                }
            });
        }
    }

    private void initVoiceEntry() {
        // The menu item is added with no listener; the tap is wired up separately through
        // ViewClickHelper.
        voiceView = addMenu(MenuIcon.VOICE, null);
        voiceView.setContentDescription(getString(R.string.auto_test_homepage_speech));
        ViewClickHelper.setOnClickListener(voiceView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.onVoiceClick();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理下拉菜单点击事件
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);

            // The tag must hold an Integer. Tag 0 edits the current tab's scenes, tag 1 opens the
            // scene logs, and any other value only closes the popup.
            int id = (int) v.getTag();
            switch (id) {
                case 0:
                    if (presenter != null) {
                        presenter.editScenes(viewPager.getCurrentItem());
                    }
                    break;
                case 1:
                    if (presenter != null) {
                        presenter.openSceneLogs();
                    }
                    break;
                default:
                    break;
            }
            if (null != morePopup) {
                morePopup.dismiss();
            }
        }
    };

    private void initPresenter() {
        // initData runs before the scene list and home data are requested, and initHome runs last.
        presenter = new ScenePresenter(getActivity(), this);
        presenter.initData();
        presenter.requestSceneList();
        presenter.requestHomeData();
        presenter.initHome();
    }

    /**
     * Posted on loadMoreHandler by the load-more retry; it uses the pager's current index to pick
     * the page from pageFragments.
     */
    Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            ((ManualAndSmartFragment) pageFragments.get(viewPager.getCurrentItem())).loadMore();
        }
    };

    Handler loadMoreHandler = new Handler();

    /**
     * Pages collected by onSceneListLoaded; load-more, showLoading and switchTab index into this
     * list.
     */
    private List<Fragment> pageFragments = new ArrayList<>();

    @Override
    public void onSceneListLoaded() {
        // Cleared and rebuilt on every load, so it holds only the pages attached right now; each
        // one reloads its data.
        pageFragments.clear();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ManualAndSmartFragment) {
                pageFragments.add(fragment);
                ((ManualAndSmartFragment) fragment).reloadData();
            }
        }
    }

    @Override
    public void onSceneListChanged() {
        // Only tells each page that its data changed; unlike onSceneListLoaded, it does not reload
        // or rebuild pageFragments.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ManualAndSmartFragment) {
                ((ManualAndSmartFragment) fragment).notifyDataChanged();
            }
        }
    }

    @Override
    public void showRefreshing() {
        // Both refresh callbacks do nothing until initViews has assigned refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            clicksBlocked = true;
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            // Ending a refresh also ends any load-more and unblocks clicks.
            refreshLayout.setLoadingMore(false);
            clicksBlocked = false;
        }
    }

    @Override
    public void onSceneAction(SmartSceneBean bean) {
        presenter.handleScene(bean);
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(getActivity(), message);
    }

    @Override
    public void showNoPermissionTip() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(com.tuya.smart.scene.R.string.ty_member_not_operate),
                getString(com.tuya.smart.scene.R.string.ty_contact_manager),
                getString(R.string.got_it), null);

        // The report runs 2 s after the dialog appears; onDestroyView cancels it if the view goes
        // away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManagementTracker.report();
            }
        }, 2000);

    }

    @Override
    public void setFamilyName(String name) {
        familyNameView.setText(name);
    }

    @Override
    public void switchTab(int pos, boolean allList) {
        // When allList is set, every collected page also resets its list, not only the selected
        // one.
        viewPager.setCurrentItem(pos);
        if (allList) {
            for (Fragment fragment : pageFragments) {
                ((ManualAndSmartFragment) fragment).resetList();
            }
        }
    }

    /**
     * Two fixed pages. The position is passed to each page as "type"; by the titles, 0 is the
     * one-tap list and any other position is automation.
     */
    class SceneTabAdapter extends FragmentPagerAdapter {

        public SceneTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ManualAndSmartFragment();
            Bundle arg = new Bundle();
            arg.putInt("type", position);
            // getItem reads the presenter, so pages must not be created before initPresenter has
            // run.
            arg.putStringArrayList("defaultbgs", presenter.getDefaultBackgrounds());
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position != 0)
                return getString(R.string.ty_automatic);

            return getString(R.string.scene_ui_one_click_excute);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static instance, the pending retry and delayed tasks, and the auto-status
        // dialog, then lets the presenter release its resources.
        super.onDestroyView();
        instance = null;
        pageFragments.clear();
        loadMoreHandler.removeCallbacks(autoRefreshTask);
        handler.removeCallbacksAndMessages(null);
        if (null != autoStatusDialog) {
            autoStatusDialog.dismiss();
        }
        presenter.onDestroy();
    }

    /**
     * Saved in onAttach or onViewCreated and used to build the guide dialog and mask.
     */
    private FragmentActivity hostActivity;
    private boolean guideRequested = false;
    private GuideLayerDialog guideDialog;

    private void showGuideIfNeeded() {
        boolean isGuideLayerShown = SharedPrefsHelper.getBoolean("sp_key_scene_guide_layer_first_launched");

        // Banners are requested only when a guide was asked for and the flag is not yet set; the
        // presenter replies through showGuideLayer.
        if (guideRequested && !isGuideLayerShown) {
            presenter.requestGuideBanners();
        }
    }


    @Override
    public void showGuideLayer(List<BannerLeadBean> beans) {
        if (isActivityGone()) {
            return;
        }

        // The flag is set before the dialog is shown, so closing the dialog early does not bring
        // the guide back.
        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", true);

        // One guide item per banner, built from its text and icon URL; an empty list gives an
        // empty array.
        GuideLayerDialog.GuideItem[] items = new GuideLayerDialog.GuideItem[beans.size()];
        for (int i = 0; i < beans.size(); i ++) {
            BannerLeadBean bean = beans.get(i);
            items[i] = new GuideLayerDialog.GuideItem(bean.context, bean.iconUrl);
        }

        guideDialog = new GuideLayerDialog.GuideLayerDialogBuilder(hostActivity)
            .setItems(items)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showGuideMask();
                }
            })
            .build();
        guideDialog.show();
    }

    @Override
    public void showGuideMask() {
        if (isActivityGone()) {
            return;
        }

        SharedPrefsHelper.putBoolean("sp_key_scene_guide_layer_first_launched", true);

        // The mask is keyed by its layout id, which onDestroy and cancelGuide use to remove it.
        MaskBean mask = new MaskBean(R.layout.scene_guide_mask, "", false);
        GuideMaskManager.getInstance().create(hostActivity, mask, null).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null) {
            return;
        }

        hostActivity = getActivity();
        // Handles a guide request that came in before the view existed.
        if (guideRequested) {
            showGuideIfNeeded();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Setting the activity on attach lets onGuideRequested act at once once the fragment is
        // attached.
        if (context != null && context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        }
    }

    public void onGuideRequested() {
        guideRequested = true;

        // Before attach, only the flag is recorded; onViewCreated picks it up later.
        if (hostActivity == null) {
            return;
        }

        showGuideIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same cleanup as cancelGuide: clears the request and removes the mask and dialog.
        guideRequested = false;
        GuideMaskManager.getInstance().remove(R.layout.scene_guide_mask);
        if (null != guideDialog) {
            guideDialog.dismiss();
        }
    }

    public void cancelGuide() {
        guideRequested = false;
        GuideMaskManager.getInstance().remove(R.layout.scene_guide_mask);
        if (null != guideDialog) {
            guideDialog.dismiss();
        }
    }

    private boolean isActivityGone() {
        // True when the fragment has no activity or its activity is finishing or destroyed; the
        // guide methods then show nothing.
        return getActivity() == null
                || (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed()));
    }

    @Override
    protected String getPageName() {
        return "HouseSceneFragment";
    }
}
