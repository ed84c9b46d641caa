/*
 * Loads the time zone list and changes the user's time zone, reporting results through codes 1 and
 * 2 for loading and 3 and 4 for updating. The last id accepted by the server is kept in memory and
 * mirrored into the SDK's cached User.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimezoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {
    private List<TimezoneeBean> timezones;
    /**
     * Empty until updateTimezone succeeds; it is never loaded from the user, so it holds only this
     * model's last accepted id.
     */
    private String timezoneId = "";
    private TimezoneRepository timezoneRepository;

    public TimezoneModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        timezones = new ArrayList<>();
        timezoneRepository = new TimezoneRepository();
    }

    @Override
    public void requestTimezones() {
        timezoneRepository.fetchTimezones(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneList, String apiName) {
                // Passes the response's own error code and message with code 1; the stored list is
                // left unchanged.
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneList, String apiName) {
                timezones = timezoneList;
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimezones() {
        // Guards against a success callback having stored a null list, so callers always get a
        // list.
        if (timezones != null) {
            return timezones;
        }
        return new ArrayList<>();
    }

    @Override
    public void updateTimezone(final String id) {
        // A null or empty id is ignored with no request and no callback.
        if (!TextUtils.isEmpty(id)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(id, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(3, code, error);
                }

                @Override
                public void onSuccess() {
                    // Only after the server accepts the id is it stored here and set on the cached
                    // User, then code 4 is reported.
                    saveTimezoneId(id);

                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(id);

                    resultSuccess(4, null);
                }
            });
        }
    }

    private void saveTimezoneId(String id) {
        timezoneId = id;
    }

    @Override
    public String getTimezoneId() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        timezoneRepository.onDestroy();
    }
}
