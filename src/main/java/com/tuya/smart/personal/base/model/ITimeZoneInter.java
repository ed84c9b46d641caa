package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

public interface ITimeZoneInter {
    interface ITimeZoneModel {
        void a();

        List<TimezoneeBean> b();

        void a(String id);

        String c();

        void onDestroy();
    }
}
