/*
 * Flattens menu groups into one MenuBean list. Each group opens with an empty MenuBean, followed
 * by one MenuBean per item that copies its texts and tag and keeps the item as data. Groups [a, b]
 * and [c] give five entries: empty, a, b, empty, c.
 */
package com.tuya.smart.personal.base.utils;

import android.text.SpannableString;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
    public static List<MenuBean> toMenuList(List<List<IMenuBean>> groups) {
        List<MenuBean> menus = new ArrayList<>();
        for (List<IMenuBean> group : groups) {
            menus.add(new MenuBean());
            for (IMenuBean item : group) {
                MenuBean menu = new MenuBean();
                menu.setTitle(item.getTitle());
                menu.setSubTitle(new SpannableString(item.getSubTitle()));
                menu.setTag(item.getTag());
                menu.setItemContentDesc(item.getItemContentDesc());
                menu.setData(item);
                menus.add(menu);
            }
        }
        return menus;
    }
}
