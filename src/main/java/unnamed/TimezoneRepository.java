/*
 * Requests the time zone list from the cloud API "timezone.list", version 1.0. The base class runs
 * the request asynchronously and hands the parsed beans to the listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimezoneRepository extends Business {

    public void fetchTimezones(ResultListener<ArrayList<TimezoneeBean>> listener) {
        asyncArrayList(new ApiParams("timezone.list", "1.0"), TimezoneeBean.class, listener);
    }
}
