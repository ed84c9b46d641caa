/*
 * Told when a category is tapped, by its position, or a device type is chosen.
 */
package com.tuya.smart.deviceconfig.base.interfaces;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

public interface IHandClickCallBack {
    void onCategorySelected(int position);

    void onThirdLevelSelected(CategoryLevelThirdBean bean);
}
