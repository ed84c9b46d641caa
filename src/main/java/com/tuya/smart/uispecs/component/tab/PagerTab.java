/*
 * Keeps a horizontal strip of text tabs in step with a ViewPager. setViewPager has to come first,
 * because updateTabs reads the pager. updateTabs rebuilds one tab per adapter page. A tab tap only
 * sets the pager's current item, and the pager's page listener then marks the matching tab as
 * selected.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager; the current page's tab is selected.
 */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager viewPager;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Tabs are not rebuilt on their own, so call updateTabs again after the adapter's pages
        // change.
        updateTabs();
    }

    public void updateTabs() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp in pixels; each tab gets it as left and right padding and half of it at top and
        // bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // With no adapter the strip stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            strip.addView(tab);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is drawn fully opaque and the others at half alpha.
            tab.setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
