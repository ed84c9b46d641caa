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
    private String timezoneId = "";
    private TimezoneRepository timezoneRepository;

    public TimezoneModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        timezones = new ArrayList<>();
        timezoneRepository = new TimezoneRepository();
    }

    @Override
    public void a() {
        timezoneRepository.fetchTimezones(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> ty, String s) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> ty, String s) {
                timezones = ty;
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> b() {
        if (timezones != null) {
            return timezones;
        }
        return new ArrayList<>();
    }

    @Override
    public void a(final String id) {
        if (!TextUtils.isEmpty(id)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(id, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    resultError(3, s, s1);
                }

                @Override
                public void onSuccess() {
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
    public String c() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        timezoneRepository.onDestroy();
    }
}
