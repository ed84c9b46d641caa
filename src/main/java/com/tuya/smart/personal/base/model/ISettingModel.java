package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingModel {
    String a();

    void a(int index);

    void a(boolean isChecked);

    void b();

    List<MenuBean> c();

    String[] d();

    int e();

    void f();

    void g();

    void onDestroy();
}
