/*
 * Model that reads the current home's room list from the SDK's local data and posts it to the
 * handler with result code 5. It holds no resources, so onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public class RoomListModel extends BaseModel implements IBindDeviceSucModel {

    public RoomListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadRoomList() {
        try {
            List<RoomBean> roomBeans = TuyaHomeSdk.getDataInstance().getHomeRoomList(ActivatorUtils.getHomeId());
            // If the lookup throws, the exception is caught and nothing is posted to the handler.
            resultSuccess(5, roomBeans);
        } catch (Exception e) {

        }
    }
}
