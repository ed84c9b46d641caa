/*
 * What the search presenter drives: showing or hiding the search, a result page, and clearing.
 */
package com.tuya.smart.deviceconfig.search.view;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

public interface ISearchDevicesView {
    void showSearchView(boolean show);

    void onSearchResult(PageDevicesBean resultBean);

    void onSearchCleared();
}
