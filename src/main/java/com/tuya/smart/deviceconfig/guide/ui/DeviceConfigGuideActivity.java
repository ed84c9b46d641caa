/*
 * Parses the guide_data extra once in onCreate into guide beans and shows them in a ViewPager
 * built in code, with one fragment per bean made from its title, icon and content.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;

import java.util.List;

import unnamed.DeviceConfigGuideFragment;
import unnamed.HostActivity;

/**
 * The pairing guide: one page per guide step, passed as JSON in "guide_data".
 */
public class DeviceConfigGuideActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DeviceConfigGuideBean> guides = JSON.parseArray(getIntent().getStringExtra("guide_data"), DeviceConfigGuideBean.class);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter puts its fragments into the container by id and tags them with that
        // id, so a pager built in code needs an id before the adapter is set.
        pager.setId(R.id.config_guide_pager);
        setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager asks only for positions below getCount, so this lookup stays in range.
                DeviceConfigGuideBean guide = guides.get(position);
                return DeviceConfigGuideFragment.newInstance(guide.title, guide.icon, guide.content);
            }

            @Override
            public int getCount() {
                // One page per bean, so a list of three guides gives three pages.
                return guides.size();
            }
        });
    }
}
