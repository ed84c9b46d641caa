/*
 * Shows the freshly configured devices in a list with rename, room choice and feedback actions,
 * and a finish button that either saves the chosen rooms or notifies and exits. onAttach gives the
 * host a transparent, untitled look and onDetach restores it. onCreateView builds the list, and
 * onActivityCreated creates the room map, the room list and the presenter. The presenter loads
 * data when the page becomes visible and pushes it back through showDevices and updateRoomList.
 * Room choices are kept in two places that updateDeviceRoom keeps in step: the device-to-room map,
 * and each room's device id list, which the adapter reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.adapter.DevConfigSuccessNewStyleAdapter;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceBaseBean;
import com.tuya.smart.deviceconfig.base.bean.RoomBaseBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.interfaces.ISuccessCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindDeviceSuccessFragment extends BaseFragment2 implements IBindDeviceSuccessView {

    protected View rootView;

    protected HostActivity activity;
    public DeviceSuccessPresenter presenter;
    protected DevConfigSuccessNewStyleAdapter deviceAdapter;
    protected RecyclerView deviceRecycler;
    protected LoadingButton finishButton;
    /**
     * Device id to chosen room id; a device maps to at most one room, the one it was last checked
     * into.
     */
    protected HashMap<String, Long> selectedDeviceRooms;
    protected List<RoomBaseBean> rooms;
    protected View mainContent;
    protected TextView titleView;
    /**
     * Host toolbar title saved on attach so onDetach can put it back.
     */
    protected CharSequence originalTitle;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_fragment_bind_device_success, container, false);
        initToolbar(rootView);
        initView(rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.activity = (HostActivity) context;
        titleView = activity.findViewById(R.id.toolbar_title);
        mainContent = activity.findViewById(R.id.main_content);
        // The host look changes only when both views exist; onDetach uses the same guard, so the
        // look is restored only if it was changed.
        if (titleView != null && mainContent != null) {
            originalTitle = titleView.getText();
            titleView.setText("");
            mainContent.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.parseColor("#F0F0F0"));
            }

        }
    }

    protected void initView(View view) {
        deviceRecycler = view.findViewById(R.id.rv_recycler_devs);
        finishButton = view.findViewById(R.id.tv_finish_button);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // If any device has a room chosen, this branch only asks the presenter to save the
                // rooms and does not call finishAndExit itself.
                if (selectedDeviceRooms.size() > 0) {
                    presenter.saveDeviceRooms(selectedDeviceRooms);
                } else {
                    List<String> deviceIds = presenter.getDeviceIds();
                    // If the service lookup returns null, or there are no device ids, the
                    // added-devices notice is skipped, but the page still exits.
                    AbsDeviceService service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                    if (service != null && deviceIds != null && deviceIds.size() > 0) {
                        service.notifyDevicesAdded(deviceIds, false);
                    }
                    finishAndExit();
                }
            }
        });
    }

    /**
     * Only the first device in the adapter is checked for BLE mesh and synced; with an empty list
     * both steps are skipped and the page still closes.
     */
    public void finishAndExit() {
        DevConfigFacadeBean devConfigFacadeBean = deviceAdapter.getFirstDevice();
        if (devConfigFacadeBean != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devConfigFacadeBean.getDevId());
            if (deviceBean != null && deviceBean.isBleMesh()) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "meshScan");
                // For a BLE mesh device, a meshAction route with action meshScan runs before the
                // page closes.
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "meshAction", bundle));
            }

            DeviceSyncUtils.onDeviceConfigured(devConfigFacadeBean.getDevId());
        }

        // The close-all event is sent before this activity navigates back.
        Navigator.sendEvent("close_all");
        ActivityNavigator.back(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These collections and the presenter exist only from here on, and the button and adapter
        // listeners set up in onCreateView use them when they fire.
        selectedDeviceRooms = new HashMap<>();
        rooms = new ArrayList<>();
        initPresenter();
    }

    protected void initPresenter() {
        presenter = createPresenter(activity, this);
    }

    /**
     * Factory that subclasses override to supply their own presenter; initPresenter calls it with
     * the host activity and this view.
     */
    public DeviceSuccessPresenter createPresenter(Context context, IBindDeviceSuccessView view) {
        return new DeviceSuccessPresenter(context, view);
    }

    public void setupAdapter() {
        // The adapter starts with empty lists; devices and rooms arrive later through showDevices
        // and updateRoomList.
        deviceAdapter = new DevConfigSuccessNewStyleAdapter(activity, new ArrayList<DevConfigFacadeBean>(), new ArrayList<RoomBaseBean>());
        deviceAdapter.setOnItemRenameOnClickListener(new DevConfigSuccessNewStyleAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onRenameClick(TextView success, DevConfigFacadeBean devconfigFacadeBean) {
                presenter.renameDevice(devconfigFacadeBean.getDevId(), devconfigFacadeBean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object name) {
                        // The new name is written into the same bean the adapter shows, and the
                        // list is then redrawn.
                        devconfigFacadeBean.setName(String.valueOf(name));
                        deviceAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        deviceAdapter.setOnConfigRoomOnClickListener(new DevConfigSuccessNewStyleAdapter.OnConfigRoomOnClickLisenter() {
            @Override
            public void onConfigRoomClick(DeviceBaseBean deviceBaseBean) {
                updateDeviceRoom(deviceBaseBean);
            }
        });
        deviceAdapter.setGotoFeedBackListener(new DevConfigSuccessNewStyleAdapter.GotoFeedBackListener() {
            @Override
            public void gotoFeedBack(String devId) {
                presenter.gotoFeedback(devId);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        deviceRecycler.setLayoutManager(layoutManager);
        deviceRecycler.setAdapter(deviceAdapter);
        // 17 is a raw pixel count applied by SpaceItemDecoration below.
        deviceRecycler.addItemDecoration(new SpaceItemDecoration(17));
    }

    /**
     * Updates both the map and every room's id list. Example: if d1 is checked into room 5 while
     * listed in room 3, the map gets d1→5, room 5 gains d1 and room 3 drops it. If d1 is then
     * unchecked, the map entry goes and d1 is removed from every room list.
     */
    protected void updateDeviceRoom(DeviceBaseBean deviceBaseBean) {
        long roomId = deviceBaseBean.getRoomId();
        String devId = deviceBaseBean.getDevId();
        boolean isChecked = deviceBaseBean.isChecked();
        if (isChecked) {
            selectedDeviceRooms.put(devId, roomId);
        } else {
            if (selectedDeviceRooms.containsKey(devId)) {
                selectedDeviceRooms.remove(devId);
            }
        }
        for (RoomBaseBean roomBean : rooms) {
            List<String> deviceIdList = roomBean.getDeviceIdList();
            if (roomBean.getRoomId() == roomId) {
                // A room with no list gets one only when a device is checked into it; unchecking
                // needs no list.
                if (deviceIdList == null) {
                    if (isChecked) {
                        List<String> deviceList = new ArrayList<>();
                        deviceList.add(devId);
                        roomBean.setDeviceIdList(deviceList);
                    }
                } else {
                    if (isChecked) {
                        if (!deviceIdList.contains(devId)) {
                            deviceIdList.add(devId);
                        }
                    } else {
                        if (deviceIdList.contains(devId)) {
                            deviceIdList.remove(devId);
                        }
                    }
                }
            } else {
                // Each room other than the chosen one loses this device, so a device is listed in
                // at most one room.
                if (deviceIdList != null && deviceIdList.contains(devId)) {
                    deviceIdList.remove(devId);
                }
            }
        }
        // The edited rooms are handed back to the adapter before the redraw.
        deviceAdapter.setRooms(rooms);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDevices(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // A null or empty list leaves the current devices and success label as they are.
        if (devConfigFacadeBeen != null && !devConfigFacadeBeen.isEmpty()) {
            // The success label depends only on the first device's error code; an empty code shows
            // it and any other value hides it.
            if (TextUtils.isEmpty(devConfigFacadeBeen.get(0).getErrorCode())) {
                if (getView() != null) getView().findViewById(R.id.tv_success).setVisibility(View.VISIBLE);
            } else {
                if (getView() != null) getView().findViewById(R.id.tv_success).setVisibility(View.GONE);
            }
            deviceAdapter.setDevices(devConfigFacadeBeen);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRoomList(List<RoomBean> roomBeanList) {
        if (roomBeanList != null) {
            L.logInLocal("BindDeviceSuccessFragment", "updateRoomList === " + roomBeanList.size());
            for (RoomBean roomBean : roomBeanList) {
                RoomBaseBean roomBaseBean = new RoomBaseBean();
                roomBaseBean.setRoomId(roomBean.getRoomId());
                roomBaseBean.setRoomName(roomBean.getName());
                // Rooms are appended to the existing list, which is not cleared first.
                rooms.add(roomBaseBean);
            }
        }
        // The adapter gets the room list even when roomBeanList is null.
        deviceAdapter.setRooms(rooms);
    }

    @Override
    public void onDetach() {
        if (titleView != null && mainContent != null) {
            titleView.setText(originalTitle);
            // Resets to white, not to the values in place before attach; only the title text was
            // saved.
            mainContent.setBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
        super.onDetach();
    }

    @Override
    public void onFinishRequested() {
        finishAndExit();
    }

    @Override
    public void setLoading(boolean loading) {
        // Shows the finish button's loading state while the presenter works.
        finishButton.setLoading(loading);
    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected String getFragmentTag() {
        return "BindDeviceSuccessFragment";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is loaded each time the page becomes visible to the user.
        if (isVisibleToUser) {
            presenter.loadData();
        }
    }

    /**
     * Puts spacing on the left, right and bottom of each item, and on the top of the first item
     * only, so the gap between two items is one spacing, not two. With 17, the first item has 17
     * above it and each later item is 17 below the one before.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }
}
