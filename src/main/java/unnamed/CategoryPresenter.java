/*
 * Drives the add-device picker. DeviceCategoryModel posts its results to this presenter's handler,
 * and handleMessage turns each message code into view calls; on messages 102 and 104, showGrid
 * flattens the model's second-level list into the grid. Choosing a device type reports it and then
 * startConfig opens the pairing page for it.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-device picker's presenter: categories and device types from DeviceCategoryModel, and
 * the chosen type reported and handed to pairing.
 */
public class CategoryPresenter extends BasePresenter {
    private final IDeviceTypeView view;
    private final DeviceCategoryModel model;
    private final EventReportHelper eventReportHelper = new EventReportHelper();

    public CategoryPresenter(Context context, IDeviceTypeView view) {
        super(context);
        this.view = view;
        // The model is given this presenter's handler, so every model result arrives in
        // handleMessage on that handler's thread.
        model = new DeviceCategoryModel(context, mHandler);
    }

    public void loadCategories() {
        model.initCategories();
    }

    public void loadConfigGuide() {
        model.loadGuideList();
    }

    public void selectCategory(int position) {
        List<CategoryLevelOneBean> level1List = model.getLevel1List();
        // A position past the end of the list, or a tap before the list has loaded, is ignored.
        if (level1List != null && position < level1List.size()) {
            model.selectLevelTwo(level1List.get(position).getLevel1Code(), 0);
        }
    }

    public void selectThirdLevel(CategoryLevelThirdBean bean) {
        // The choice is reported as JSON text holding the type's productId and name, before the
        // pairing page opens.
        JSONObject event = new JSONObject();
        event.put("productId", bean.productId);
        event.put("name", bean.getName());
        eventReportHelper.reportEvent(event.toJSONString());
        startConfig(mContext, bean, model.getCableGatewayType(), model.getWifiGatewayType(), false);
    }

    /**
     * Remembers the chosen type and opens the reset page of its first pairing mode, or the QR-code
     * tip page for a type paired by the QR code it shows. A Zigbee or 433 sub-device pairs through
     * the current home's gateway (its device of a gateway type); a home without one opens the
     * gateway type's pairing instead, the cable one else the Wi-Fi one.
     */
    public static void startConfig(Context context, CategoryLevelThirdBean bean, CategoryLevelThirdBean cableGateway,
                                   CategoryLevelThirdBean wifiGateway, boolean fromScan) {
        // Only the first link mode counts, so a type must list at least one; that mode picks every
        // branch below.
        int mode = bean.getLinkModes().get(0).getLinkMode();
        if (mode == ConfigMode.ZIGSUB.getType() || mode == ConfigMode.SUB433.getType()) {
            String gwId = homeGatewayId(cableGateway, wifiGateway);
            CategoryLevelThirdBean gateway = cableGateway != null ? cableGateway : wifiGateway;
            // Example: for a Zigbee sub-device in a home with no device of either gateway type,
            // and with a known cable gateway type, the call restarts with that cable type and no
            // gateways of its own. If both gateway types are null, gwId stays null and the
            // sub-device's own pairing goes on.
            if (gwId == null && gateway != null) {
                startConfig(context, gateway, null, null, fromScan);
                return;
            }
            ActivatorUtils.setCurrentGwId(gwId);
        }
        // This is set before the page opens, so the started page can read the chosen type.
        ActivatorUtils.setCategoryInfo(bean);
        if (mode == ConfigMode.QRCODE.getType()) {
            DeviceQRCodeConfigActivity.start(context, null);
            return;
        }
        DeviceResetActivity.startWithMode(context, mode);
    }

    private static String homeGatewayId(CategoryLevelThirdBean... gatewayTypes) {
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ActivatorUtils.getCurrentFamilyId());
        // A null device list counts as empty. The outer loop runs over devices, so the first
        // matching device in list order wins, whichever gateway type it matches.
        for (DeviceBean device : devices == null ? new ArrayList<DeviceBean>() : devices) {
            for (CategoryLevelThirdBean type : gatewayTypes) {
                if (type != null && TextUtils.equals(type.productId, device.getProductId())) {
                    return device.getDevId();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // Each case below reads what the model posted in msg.obj as a Result.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // Category names are shown in the model's first-level order, and then the grid is
            // filled from the same load.
            case 102:
                List<String> names = new ArrayList<>();
                List<CategoryLevelOneBean> level1List = model.getLevel1List();
                if (level1List != null) {
                    for (CategoryLevelOneBean bean : level1List) {
                        names.add(bean.getName());
                    }
                }
                view.showCategories(names);
                showGrid();
                break;
            case 104:
                showGrid();
                break;
            case 101:
                view.showErrorDialog(result.getError());
                break;
            case 103:
                view.showToast(result.getError());
                break;
            case 106:
                view.openGuideActivity((List<DeviceConfigGuideBean>) result.getObj());
                break;
            default:
                break;
        }
        // Every message, known or not, is reported as handled.
        return true;
    }

    private void showGrid() {
        List<GrideData> grid = new ArrayList<>();
        List<CategoryLevelTwoBean> level2List = model.getLevel2List();
        if (level2List != null) {
            for (CategoryLevelTwoBean group : level2List) {
                // Each second-level group becomes a header cell with no type, followed by one cell
                // per type, so a group with two types gives three cells.
                grid.add(new GrideData(group.name, null));
                for (CategoryLevelThirdBean type : group.thirdList) {
                    grid.add(new GrideData(type.getName(), type));
                }
            }
        }
        view.showGridData(grid);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
