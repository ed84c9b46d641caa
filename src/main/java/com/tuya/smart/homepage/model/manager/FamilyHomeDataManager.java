/*
 * One shared instance keeps the cards and, beside them, each card's display order from the home.
 * reload() clears both and rebuilds them from the current home's cached HomeBean, devices first,
 * then groups. sortByHomeOrder() relies on the orders stored by the last reload.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MicroServiceManager;

/**
 * The current home's devices and groups as cards: getItems() the cards, reload() reloads them from the home,
 * sortByHomeOrder() numbers them by the home's saved order (the first card gets the highest client sort id).
 */
public class FamilyHomeDataManager {
    private static final FamilyHomeDataManager instance = new FamilyHomeDataManager();
    private final List<HomeItemUIBean> items = new ArrayList<>();
    /**
     * Keyed by card instance, since HomeItemUIBean does not override equals or hashCode; only
     * cards from the last reload have entries.
     */
    private final Map<HomeItemUIBean, Integer> displayOrders = new HashMap<>();

    public static FamilyHomeDataManager getInstance() {
        return instance;
    }

    public List<HomeItemUIBean> getItems() {
        // Returns a copy, so callers cannot change the stored list, though the cards themselves
        // are shared.
        return new ArrayList<>(items);
    }

    public void reload() {
        items.clear();
        displayOrders.clear();
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByName(AbsFamilyService.class.getName());
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
        // No home in the cache leaves both collections empty.
        if (home == null) {
            return;
        }
        for (DeviceBean device : home.getDeviceList()) {
            HomeItemUIBean item = new HomeItemUIBean(device.devId, device.name, device.roomId, device.isOnline);
            item.setShared(device.isShared);
            items.add(item);
            displayOrders.put(item, device.displayOrder);
        }
        for (GroupBean group : home.getGroupList()) {
            HomeItemUIBean item = new HomeItemUIBean(String.valueOf(group.getId()), group.getName(), group.getRoomId(), true);
            item.setGroup(true);
            items.add(item);
            displayOrders.put(item, group.getDisplayOrder());
        }
    }

    public void sortByHomeOrder() {
        // Stable sort, ascending by display order; cards with equal orders keep their load order,
        // devices before groups.
        items.sort((lhs, rhs) -> Integer.compare(displayOrders.get(lhs), displayOrders.get(rhs)));
        for (int i = 0; i < items.size(); i++) {
            // Orders 5, 1, 3 sort to 1, 3, 5 and get client sort ids 3, 2, 1.
            items.get(i).setClientSortId(items.size() - i);
        }
    }
}
