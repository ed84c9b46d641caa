/*
 * Home-screen fragment that shows the current family's rooms and devices in a swipeable pager
 * inside a pull-to-refresh layout. Its toolbar holds the family name or user avatar, a camera
 * preview icon, and voice and add-device buttons. It is the view for the presenter field from the
 * base class. onCreateView builds the content, toolbar and optional dashboard, then calls
 * presenter.onViewInit. The first onResume starts loading and adds the scene header, and the
 * presenter pushes results back through updateData, updateToolbar and the other view callbacks.
 * Bluetooth scanning and first-run guide masks depend on flags that the lifecycle callbacks keep
 * current. Teardown is split between onDestroy (scanning and presenter service) and onDetach
 * (holders, adapter and scene views).
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;
import com.tuya.smart.homepage.view.classic.manager.SwipeSlideManager;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.List;

public class FamilyClassicFragment extends BaseFragment implements IPullView {

    /**
     * Tag used for this fragment's log lines.
     */
    private static final String TAG = "FamilyFragment";

    // UI
    private ImageView ipcPreviewView;
    /**
     * Created by the base class's createTitleView with the shared clickListener. In home state it
     * is shown in place of the avatar.
     */
    private TextView familyNameView;
    private View dashboardView;
    private View updateButton;
    private View networkTipView;

    private ImageView voiceView;

    /**
     * Circular avatar placed first in the toolbar. It is created only outside simple mode, so it
     * stays null otherwise and each use checks for null.
     */
    private SimpleDraweeView headPicView;

    private HomeContentView homeContent;
    private RoomDevAdapter roomAdapter;
    private DashboardHolder dashboard;
    /**
     * Stays null until initSwipeLayout runs from onCreateView; isSwipeRefreshing and loadFinish
     * guard against that.
     */
    private SwipeToLoadLayout swipeLayout = null;

    private AbsFamilyService familyService;
    private AbsFamilyListService familyListService;
    private DeviceConfigService deviceConfigService;
    /**
     * Bound to the looper of the thread that constructs the fragment. onDestroy removes every
     * pending callback, so a scheduled scan cannot run after the fragment is gone.
     */
    private final Handler bleScanHandler = new Handler();
    private SceneService sceneService;
    private SceneMainService sceneMainService;

    /**
     * Kept from onCreateView together with container, so that initSceneService, which runs later
     * from onResume, can inflate the scene header with the same inflater and parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Guards the whole first load in initFirstLoad, not only the scene setup, so that load runs
     * once per instance across repeated onResume calls.
     */
    private boolean sceneInitDone = false;
    /**
     * Set by onPageVisible and onPageInvisible; both the immediate and the deferred camera preview
     * guide check it.
     */
    private boolean visibleToUser = true;
    /**
     * True between onResume and onPause; it gates BLE scan results and the device-config guide.
     */
    private boolean pageActive = true;
    /**
     * Mirrors setUserVisibleHint; scan results are shown only when this and pageActive are both
     * true.
     */
    private boolean userVisible = true;
    /**
     * Makes sure the device-config service is bound and a scan scheduled at most once per
     * instance.
     */
    private boolean bleChecked = false;
    /**
     * Holds a camera-guide request that could not be shown yet; onResume and onPageVisible retry
     * with it.
     */
    private boolean ipcPreviewVisible;
    /**
     * Set after the first call to showDeviceConfigGuide that finds a current home, whether or not
     * the page was active or a mask appeared, so later calls do nothing.
     */
    private boolean guideShown = false;

    /**
     * Attaches an empty arguments bundle so getArguments returns a bundle rather than null.
     */
    public static FamilyClassicFragment newInstance() {
        Bundle args = new Bundle();
        FamilyClassicFragment fragment = new FamilyClassicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isSwipeRefreshing() {
        // False before the swipe layout has been looked up.
        return swipeLayout != null && swipeLayout.isRefreshing();
    }

    private void initSwipeLayout(View root) {
        swipeLayout = root.findViewById(R.id.swipe_layout_container);

        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The presenter is told a refresh began even when offline. Without a network,
                // loadFinish stops the indicator at once instead of waiting for data.
                presenter.onRefreshStart();
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    presenter.refreshData();
                    if (sceneService != null) {
                        sceneService.refreshScene(getActivity());
                    }
                } else {
                    loadFinish();
                }
            }
        });

        // The content view is both added as a child and set as the target, so the pull gesture
        // applies to the pager content.
        swipeLayout.addView(homeContent.getRootView());

        swipeLayout.setTargetView(homeContent.getRootView());
    }

    @Override
    public void showUpdateBt(boolean show) {
        // The retry button replaces the whole pager content, and the content comes back when the
        // button is hidden.
        if (show) {
            homeContent.setPageVisible(View.GONE);
            ViewUtils.show(updateButton);
        } else {
            homeContent.setPageVisible(View.VISIBLE);
            ViewUtils.hide(updateButton);
        }
    }

    @Override
    public void updateToolbar(boolean isHome) {
        L.d(TAG, "update toolbar state showHomeFuncManager = " + isHome);
        // Simple mode ignores isHome: it always shows the family name and the home function
        // manager, and never touches the avatar, which does not exist in that mode.
        if (isSimpleMode()) {
            if (familyNameView != null) {
                ViewUtils.show(familyNameView);
            }
            if (familyService != null) {
                familyService.showHomeFuncManager(true);
            }
            return;
        }
        if (familyService != null) {
            familyService.showHomeFuncManager(isHome);
        }

        // Outside simple mode the toolbar shows either the family name (home state) or the avatar,
        // never both.
        if (isHome) {
            if (familyNameView != null) {
                ViewUtils.show(familyNameView);
            }
            if (headPicView != null) {
                ViewUtils.hide(headPicView);
            }
        } else {
            if (headPicView != null) {
                ViewUtils.show(headPicView);
            }
            if (familyNameView != null) {
                ViewUtils.hide(familyNameView);
            }
        }
    }

    @Override
    public void updateDashboard(boolean showDashboard) {
        if (dashboardView != null) {
            if (showDashboard) {
                ViewUtils.show(dashboardView);
            } else {
                ViewUtils.hide(dashboardView);
            }
        }
    }

    @Override
    public void updateHeadPic() {
        // Nothing to update in simple mode, because the avatar view is never created there.
        if (isSimpleMode()) {
            return;
        }
        if (headPicView == null) {
            return;
        }
        String imgUrl = getHeadPicUrl();
        // A missing or empty URL falls back to the bundled default icon.
        if (!TextUtils.isEmpty(imgUrl)) {
            headPicView.setImageURI(imgUrl);
        } else {
            headPicView.setActualImageResource(R.drawable.personal_user_icon_default);
        }
    }

    /**
     * Returns null both when there is no user and when the avatar URL is empty, so callers need a
     * single isEmpty check.
     */
    private String getHeadPicUrl() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String url = null;
        if (user == null) {
            return null;
        }
        url = user.getHeadPic();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url;
    }

    @Override
    public void onFamilyUpdated() {
        // Resets the UI to home state (dashboard, toolbar, room state) before fetching again; when
        // offline only the reset happens.
        updateDashboard(true);
        updateToolbar(true);
        if (homeContent != null) {
            homeContent.updateRoomState(true);
        }
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            presenter.refreshData();
            if (sceneService != null) {
                sceneService.refreshScene(getActivity());
            }
        }
    }

    @Override
    public void updateFamilyName(String name) {
        if (familyNameView != null) {
            familyNameView.setText(name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_classic_fragment_homepage;
    }

    /**
     * Builds the toolbar: title, camera preview icon (hidden until setIpcPreviewVisible), avatar
     * outside simple mode, and voice and add buttons outside lite mode. familyService must already
     * be looked up for the initial family name to be set.
     */
    protected void initViews(View root) {
        toolbar = root.findViewById(R.id.toolbar_top_view);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.findViewById(R.id.toolbar_title).setContentDescription(getString(R.string.auto_test_homepage_family));
        ((ViewGroup) toolbar.getParent()).setBackgroundColor(getResources().getColor(android.R.color.white));

        familyNameView = createTitleView(clickListener);

        ipcPreviewView = createIconByResId(HomeItemType.IPC.getResId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // A home id of 0 counts as no current home, so the multi-camera panel is not
                // opened.
                if (familyService == null || 0 == familyService.getCurrentHomeId()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("homeId", familyService.getCurrentHomeId());

                // Opens the multi-camera panel route, passing the current home id as the homeId
                // extra.
                UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "camera_mutli_panel").putExtras(bundle));
            }
        });

        ipcPreviewView.setVisibility(View.GONE);

        if (familyNameView != null) {
            familyNameView.setVisibility(View.GONE);
            familyNameView.setContentDescription(getString(R.string.auto_test_homepage_family));
            // 限制一下familyName最大宽度
            int toolbarW = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 1 + 7);
            // The title may use two thirds of the screen width less 8 dp. On a 1080 px screen at
            // density 3 that is (1080 − 24) × 2 / 3 = 704 px.
            int titleMaxWidth = (int) (toolbarW * 2.0f / 3.0f);
            familyNameView.setMaxWidth(titleMaxWidth);
        }

        if (!isSimpleMode()) {
            // head pic
            headPicView = new SimpleDraweeView(getContext());
            headPicView.setVisibility(View.GONE);
            int btWidth = DensityUtils.dp2px(getContext(), 34);
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(btWidth, btWidth);
            headPicView.setLayoutParams(lp);
            // Circle rounding makes the 34 dp square avatar display as a circle.
            RoundingParams params = RoundingParams.asCircle();
            headPicView.getHierarchy().setRoundingParams(params);
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
                headPicView.setImageURI(user.getHeadPic());
            } else {
                headPicView.setActualImageResource(R.drawable.personal_user_icon_default);
            }
            // Inserted at index 0 so the avatar comes before the toolbar's other children.
            toolbar.addView(headPicView, 0);
            headPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.onHeadPicClick();
                }
            });
        }

        root.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);

        networkTipView = root.findViewById(R.id.tv_network_tip);

        // The name is set only when a current home exists; otherwise the title stays empty until
        // updateFamilyName is called.
        if (familyService != null && 0 != familyService.getCurrentHomeId()) {
            String familyName = familyService.getCurrentHomeName();
            updateFamilyName(familyName);
        }

        // Lite mode gets neither the voice button nor the add-device button.
        if (!isLiteMode()) {

            if (SpeechManager.getInstance(getContext()).isSupportSpeech()) {
                // When credentials must be checked, the voice button is created only if a raw
                // resource named credential is packaged; getIdentifier returns 0 when it is
                // absent.
                if (SceneSupportChecker.needCheckCredential()) {
                    if (getResources().getIdentifier("credential", "raw", getContext().getPackageName()) > 0) {
                        voiceView = createIcon(HomeItemType.VOICE, null);
                        voiceView.setContentDescription(getString(R.string.auto_test_homepage_speech));
                        ViewClickUtils.setOnClick(voiceView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewTrackerAgent.onClick(v);
                                presenter.onSpeechClick();
                            }
                        });
                    }
                } else {
                    voiceView = createIcon(HomeItemType.VOICE, null);
                    voiceView.setContentDescription(getString(R.string.auto_test_homepage_speech));
                    ViewClickUtils.setOnClick(voiceView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewTrackerAgent.onClick(v);
                            presenter.onSpeechClick();
                        }
                    });
                }
            }

            ImageView addBtn = createPrimaryIcon(HomeItemType.ADD_PRIMARY_COLOR, null);
            addBtn.setContentDescription(getString(R.string.auto_test_homepage_adddevice));
            ViewClickUtils.setOnClick(addBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.onAddDeviceClick();
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The same bleScanResponse object is registered here and unregistered in
     * unbindDeviceConfigService, so it must stay a single instance.
     */
    private void bindDeviceConfigService() {
        deviceConfigService = (DeviceConfigService) MicroServiceManager.getInstance().findServiceByInterface(DeviceConfigService.class.getName());
        if (deviceConfigService != null) {
            deviceConfigService.registerBleScanResponse(bleScanResponse);
        }
    }

    private void unbindDeviceConfigService() {
        if (deviceConfigService != null) {
            deviceConfigService.unregisterBleScanResponse(bleScanResponse);
        }
    }

    private void scheduleBleScan() {
        if (deviceConfigService != null) {
            // The scan starts 5000 ms later on bleScanHandler; nothing is scheduled when the
            // service was not found.
            bleScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceConfigService.startBleScan();
                }
            }, 5000);
        }

    }

    private void stopBleScan() {
        if (deviceConfigService != null) {
            deviceConfigService.stopBleScan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout. initHomeContent must come before initDashboard,
        // which adds its view as a header of homeContent.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        this.container = container;
        // Looked up before initViews, which reads the current home id and name from it.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (root != null) {
            initHomeContent(root);
            initViews(root);
        }
        initDashboard(this.inflater, this.container);
        presenter.onViewInit();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If nothing is found here, setIpcPreviewVisible repeats the lookup later.
        initSceneMainService();
    }

    private void initSceneMainService() {
        MicroService microService = MicroServiceManager.getInstance().findServiceByInterface("com.tuya.smart.scene.api.SceneMainService");
        if (microService != null) {
            sceneMainService = (SceneMainService) microService;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume triggers the one-time load. Then the page is marked active and any
        // camera guide deferred earlier is retried.
        initFirstLoad();
        pageActive = true;
        showIpcPreviewGuide(ipcPreviewVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        pageActive = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed scans are dropped first, so none can start after stopBleScan.
        bleScanHandler.removeCallbacksAndMessages(null);
        stopBleScan();
        unbindDeviceConfigService();
        AbsHomePageViewService presenterViewService = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (presenterViewService != null) {
            presenterViewService.onDestroy();
        }
    }

    @Override
    public void clearUICache() {
        // Data is cleared first, then pages and tabs, then the adapter is notified so the pager
        // rebuilds from the empty adapter.
        roomAdapter.clearData();
        homeContent.clearPages();
        homeContent.refreshTabs();
        roomAdapter.notifyDataSetChanged();
    }

    // for scene service
    private void initSceneService() {
        // The view is inflated with the inflater and container saved in onCreateView, without
        // attaching it. It becomes a header after the dashboard, which onCreateView added earlier,
        // with 10 dp of top padding.
        sceneService = (SceneService) AppContextHolder.getServiceManager().findServiceByInterface(SceneService.class.getName());

        if (sceneService != null) {
            View view = sceneService.createSceneView(getActivity(), inflater, container, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setPadding(0, DensityUtils.dp2px(getContext(), 10), 0, 0);
            view.setLayoutParams(lp);
            homeContent.addHeaderView(view);
        }
    }

    /**
     * Runs only on the first resume: it prepares and starts the presenter load, then adds the
     * scene header.
     */
    private void initFirstLoad() {
        if (!sceneInitDone) {
            sceneInitDone = true;
            presenter.prepareData();
            presenter.startLoad();
            initSceneService();
        }
    }

    /**
     * Builds the pager content, places it in the swipe layout, and connects a SwipeSlideManager so
     * pull-to-refresh is enabled only when the current page's list is at its top.
     */
    private void initHomeContent(View root) {
        homeContent = new HomeContentView(getActivity(), this);
        homeContent.setPresenter(presenter);
        updateButton = root.findViewById(R.id.iv_update);

        initSwipeLayout(root);

        roomAdapter = new RoomDevAdapter(getActivity());
        roomAdapter.setPresenter(presenter);
        homeContent.setAdapter(roomAdapter);

        familyListService = (AbsFamilyListService) AppContextHolder.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());

        SwipeSlideManager slideManager = new SwipeSlideManager(root,
                homeContent.getSlideTarget(), new SwipeSlideManager.OnSwipeRefreshEnable() {
            @Override
            public void onSwipeRefreshEnable(boolean enable) {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshEnabled(enable);
                }
            }
        }, new SwipeSlideManager.OnListStatusListener() {
            @Override
            public boolean isListTop() {
                // An empty adapter counts as being at the top, so pull-to-refresh stays possible
                // when there are no rooms.
                boolean pre = roomAdapter.isPageListTop(homeContent.getCurrentPage());
                if (roomAdapter.getCount() == 0) {
                    return true;
                }
                return pre;
            }
        });
        roomAdapter.setSlideListener(slideManager.getSlideListener());

        // The update button and the network tip share clickListener, which dispatches by view id.
        root.findViewById(R.id.iv_update).setOnClickListener(clickListener);
        root.findViewById(R.id.tv_network_tip).setOnClickListener(clickListener);
    }

    private void initDashboard(LayoutInflater inflater, ViewGroup container) {

        // The dashboard view starts hidden; updateDashboard(true), for example from
        // onFamilyUpdated, shows it.
        if (checkHasDashboard()) {
            dashboard = new DashboardHolder(getActivity());
            dashboardView = dashboard.createView(inflater, container, false);
            homeContent.addHeaderView(dashboardView);
            ViewUtils.hide(dashboardView);

            if (dashboard != null) {
                // A separate lookup through the app service manager, held in a local that shadows
                // the field, supplies the dashboard's home id.
                AbsFamilyService familyService = (AbsFamilyService) AppContextHolder.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
                if (familyService != null) {
                    long homeId = familyService.getCurrentHomeId();
                    L.i(TAG, "init dashboard view , homeId :" + homeId);
                    dashboard.setHomeId(homeId);
                }
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the family list service, the content holder's activity reference, the
        // dashboard, the adapter and the scene views. Each one is skipped if it was never created.
        if (familyListService != null) {
            familyListService.onDestroy();
        }
        if (homeContent != null) {
            homeContent.releaseActivity();
        }
        if (dashboard != null) {
            dashboard.release();
        }

        if (roomAdapter != null) {
            roomAdapter.release();
        }

        if (sceneService != null) {
            sceneService.release(getActivity());
        }
    }

    @Override
    public void updateNoneDataByError() {
        // The retry button appears only when nothing is on screen (no adapter, or zero rooms);
        // content already shown is kept on error.
        if (roomAdapter != null) {
            if (roomAdapter.getCount() == 0) {
                showUpdateBt(true);
            }
        } else {
            showUpdateBt(true);
        }

    }

    @Override
    public void updateData(final HomeProperty property, final List<RoomUIBean> roomUIBeans, final List<HomeItemUIBean> uiBeans) {
        if (roomAdapter != null) {
            // The count is taken before the update, so a change from zero rooms to some rooms can
            // jump to the first page.
            int beforeCount = roomAdapter.getCount();
            // updateRooms reports whether the room set changed. Only then is the whole pager
            // notified; otherwise just the items are refreshed.
            boolean isNeedUpdate = roomAdapter.updateRooms(roomUIBeans);
            roomAdapter.updateItems(uiBeans, property.getStyle());

            if (isNeedUpdate) {
                L.e("BaseRoomDevAdapter", "room update ... ");
                roomAdapter.notifyDataSetChanged();
                if (beforeCount == 0) {
                    homeContent.resetToFirstPage();
                }
            } else {
                roomAdapter.refreshItems();
            }
            homeContent.refreshTabs();
        }
        boolean singleRoom = roomUIBeans.size() == 1;

        if (homeContent != null) {
            if (familyService != null && singleRoom) {
                List<HomeBean> homeList = familyService.getHomeList();
                HomeBean home = null;
                long homeId = familyService.getCurrentHomeId();
                // Finds the current home in the list by id; home stays null when no entry matches.
                for (HomeBean item : homeList) {
                    if (item.getHomeId() == homeId) {
                        home = item;
                        break;
                    }
                }

                // With exactly one room, the room state is set to false only when the home-name
                // check passes and the home check fails; every other case sets it to true.
                if (HomeChecker.checkHomeName(getContext(), familyService.getCurrentHomeName()) && !HomeChecker.checkHome(getContext(), home)) {
                    homeContent.updateRoomState(false);
                } else {
                    homeContent.updateRoomState(true);
                }

            } else {
                homeContent.updateRoomState(true);
            }

            homeContent.showEmptyView(roomUIBeans.size() == 0);
        }
    }


    /**
     * Scan results are shown only while the page is resumed and visible to the user; otherwise the
     * callback does nothing.
     */
    private IBleScanResponse bleScanResponse = new IBleScanResponse() {
        @Override
        public void onResponse() {
            if (pageActive && userVisible) {
                deviceConfigService.showScanResult();
            }
        }
    };

    /**
     * Scanning is set up when either bluetooth resource flag is on, a current home exists, and the
     * home has fewer devices than the presenter's minimum; a null list counts as fewer. For
     * example, with a minimum of 1 and an empty home, the service is bound and one scan is
     * scheduled, and bleChecked stops later calls from repeating this.
     */
    private void checkBleSupport() {
        boolean isNeedBlemeshSupport = getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isNeedBtSupport = getResources().getBoolean(R.bool.is_need_ble_support);

        if (isNeedBlemeshSupport || isNeedBtSupport) {
            if (presenter != null && presenter.hasCurrentHome()) {
                List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(FamilyManager.getInstance().getCurrentHomeId());
                if (list == null || list.size() < presenter.getMinDeviceCount()) {
                    if (!bleChecked) {
                        bindDeviceConfigService();
                        scheduleBleScan();
                        bleChecked = true;
                    }
                }
            }
        }
    }

    /**
     * Shows the first device-config mask only when the is_use_new_interaction config flag is true,
     * the page is active, the current home has no devices and the stored guide_first flag is
     * unset. Dismissing the mask stores that flag so the mask does not return.
     */
    private void showDeviceConfigGuide() {
        if (presenter != null && presenter.hasCurrentHome() && !guideShown) {
            if (pageActive) {
                boolean guideInteract = TuyaConfig.path("device_config:config").valueBoolean("is_use_new_interaction", false);
                if (!guideInteract) {
                    return;
                }

                boolean guideFinish = StorageHelper.getBooleanValue("guide_first");

                List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(FamilyManager.getInstance().getCurrentHomeId());
                if (devList == null || devList.size() == 0) {
                    if (!guideFinish) {
                        MaskManager.getInstance().createMask(getActivity(),
                                new MaskBean(R.layout.activity_device_config_guide_first, "", false),
                                new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        StorageHelper.setBooleanValue("guide_first", true);
                                    }
                                }).show(getActivity());
                    }
                }
            }
            guideShown = true;
        }
    }

    @Override
    public void loadFinish() {
        // Stops the pull indicator before the base class finishes its own load handling.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        super.loadFinish();
    }

    @Override
    public void showNetWorkTipView(int msgResId) {
        ViewUtils.show(networkTipView);
    }

    @Override
    public void hideNetWorkTipView() {
        ViewUtils.hide(networkTipView);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // A click on the toolbar_left_title view opens the family list and records an event.
            if (v.getId() == R.id.toolbar_left_title) {
                if (familyListService != null) {
                    familyListService.showFamilyList(getContext(), getActivity());
                }

                TrackerUtil.trackEvent("4hmnKiS7Gkz0RpB9AIpfu");

            } else if (v.getId() == R.id.iv_update) {
                // loadStart runs only while an activity is attached; the refresh request goes to
                // the presenter either way.
                if (getActivity() != null) {
                    loadStart();
                }
                presenter.refreshData();
            } else if (v.getId() == R.id.tv_network_tip) {
                presenter.onNetworkTipClick();
            }
        }
    };

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        ipcPreviewView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The request is stored first. It is cleared once the guide is shown immediately, while
        // visible and resumed; otherwise it waits for onResume or onPageVisible.
        this.ipcPreviewVisible = visible;

        if (visibleToUser && isResumed()) {
            showIpcPreviewGuide(visible);
            ipcPreviewVisible = false;
        }

        // Repeats the lookup in case onViewCreated found no scene main service.
        if (sceneMainService == null) {
            initSceneMainService();
        }
        if (sceneMainService != null) {
            sceneMainService.setIpcPreviewVisible(visible);
        }

    }

    /**
     * The done flag is stored under an encrypted key built from the user id and a fixed suffix, so
     * each user sees the guide once. The flag is written before the mask is shown.
     */
    private void showIpcPreviewGuide(boolean visible) {
        if (visible && visibleToUser) {
            String finishedGuideKey = "ipc_preview";
            finishedGuideKey = CryptoUtils.encrypt(TuyaHomeSdk.getUserInstance().getUser().getUid() + "_" +
                    finishedGuideKey, "afdsofjpaw1fn023");
            boolean isFinished = StorageHelper.getBooleanValue(finishedGuideKey);
            if (!isFinished) {
                StorageHelper.setBooleanValue(finishedGuideKey, true);
                int layoutId = R.layout.homepage_ipc_preview_guide_mask2;
                // The other mask layout is used while the voice button is visible.
                if (voiceView != null && voiceView.getVisibility() == View.VISIBLE) {
                    layoutId = R.layout.homepage_ipc_preview_guide_mask;
                }
                MaskManager.getInstance().createMask(getActivity(),
                        new MaskBean(layoutId, "", false),
                        new DismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        }).show(getActivity());
            }
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        visibleToUser = true;
        // Retries a camera guide that was deferred while the page was hidden.
        showIpcPreviewGuide(ipcPreviewVisible);
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        visibleToUser = false;
    }

    @Override
    public void startBluetoothScan() {
        // Runs the BLE check first, then the device-config guide.
        checkBleSupport();
        showDeviceConfigGuide();
    }

    @Override
    protected String getPageName() {
        return "FamilyClassicDeviceListFragment";
    }
}
