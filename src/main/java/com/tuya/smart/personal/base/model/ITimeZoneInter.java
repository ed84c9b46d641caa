/*
 * Only nests ITimeZoneModel, which requests time zones, returns them as TimezoneeBean lists and
 * updates the chosen one by id.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

public interface ITimeZoneInter {
    interface ITimeZoneModel {
        void requestTimezones();

        List<TimezoneeBean> getTimezones();

        void updateTimezone(String id);

        String getTimezoneId();

        void onDestroy();
    }
}
