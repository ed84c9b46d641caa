/*
 * Loads the device category tree from a backend call: a level-one list, level-two lists keyed by
 * level-one code, and a cable and a Wi‑Fi gateway entry. Cached copies kept through CacheUtil are
 * announced first, and the network callback fills the in-memory list and map and then rewrites the
 * cache. Results are posted with codes 101 to 106, and most network outcomes are posted only when
 * the cache status read at that time is 3. Getters read memory first and fall back to the cache.
 * selectedLevel1Code is the shared cursor that decides which level-two list getLevel2List returns.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryResultBean;
import com.tuya.smart.deviceconfig.base.bean.LinkModeBean;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCategoryModel extends BaseModel implements IDeviceTypeModel {

    /**
     * Last cache status parsed by initCategories or selectLevelTwo; it is -1 before any parse.
     */
    private int cacheStatus = -1;

    private List<CategoryLevelOneBean> level1List = new ArrayList<>();
    /**
     * Filled by fetchCategories (the default list for the first code), by fetchLevelTwo, and by
     * getLevel2List when it falls back to the cache.
     */
    private Map<String, List<CategoryLevelTwoBean>> level2Map = new HashMap<>();
    /**
     * Set by selectLevelTwo, by both fetch callbacks, and by getLevel1List after a cache load.
     */
    private String selectedLevel1Code;

    private CategoryLevelThirdBean cableGatewayType;
    private CategoryLevelThirdBean wifiGatewayType;


    @SuppressLint("TuyaBusinessDestroy")
    private DeviceBusinessApi business;

    public DeviceCategoryModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new DeviceBusinessApi();
    }

    @Override
    public void initCategories() {
        // fetchCategories runs even after 102 has been posted from the cache, so the network
        // answer can still refresh memory and the cache.
        cacheStatus = CacheUtil.parseStatus(CacheUtil.getString(mContext, "category_level_1"));
        // status 1: cached data is already available
        if (cacheStatus == 1) {
            resultSuccess(102, null);
        }

        fetchCategories();
    }

    @Override
    public void selectLevelTwo(String level1Code, int mode) {
        // A list already in memory ends the call here, with no cache read and no network request.
        if (level2Map.get(level1Code) != null) {
            selectedLevel1Code = level1Code;
            resultSuccess(104, null);
            return;
        }
        String key = "level_2_default_" + level1Code;
        cacheStatus = CacheUtil.parseStatus(CacheUtil.getString(mContext, key));
        // With status 1 the cached list is announced at once, and the fetch below still runs. Its
        // onSuccess posts 104 again only when the status it reads is 3.
        if (cacheStatus == 1) {
            selectedLevel1Code = level1Code;
            resultSuccess(104, null);
        }
        fetchLevelTwo(level1Code, mode);
    }


    @Override
    public List<CategoryLevelOneBean> getLevel1List() {
        // An empty list counts as missing and makes the method reload from the cache.
        if (level1List != null && !level1List.isEmpty()) {
            return level1List;
        }
        String cacheString = CacheUtil.getString(mContext, "category_level_1");
        // The string stored under the key is passed to FileUtils.readContent to get the JSON. A
        // parse exception is swallowed and leaves level1List empty.
        String json = FileUtils.readContent(cacheString);
        try {
            if (level1List != null) {
                level1List.clear();
                List<CategoryLevelOneBean> cached = JSONObject.parseArray(json, CategoryLevelOneBean.class);
                if (cached != null) {
                    level1List.addAll(cached);
                }
            }
        } catch (Exception ignore) {

        }

        // After a cache load the first entry becomes the selected code, as fetchCategories does
        // after a network success.
        if (level1List != null && !level1List.isEmpty()) {
            if (level1List.get(0) != null) {
                selectedLevel1Code = level1List.get(0).getLevel1Code();
            }
        }
        return level1List;
    }

    @Override
    public List<CategoryLevelTwoBean> getLevel2List() {
        // With no level-one data there is no selection to look up, so null is returned rather than
        // an empty list.
        if (level1List == null || level1List.isEmpty()) {
            return null;
        }
        if (level2Map != null && level2Map.get(selectedLevel1Code) != null) {
            return level2Map.get(selectedLevel1Code);
        }
        String currentLevel2DefaultKey = "level_2_default_" + selectedLevel1Code;
        String cacheString = CacheUtil.getString(mContext, currentLevel2DefaultKey);
        String json = FileUtils.readContent(cacheString);
        List<CategoryLevelTwoBean> level2List = new ArrayList<>();
        try {
            // On a parse exception, the empty list created above is kept.
            level2List = JSONObject.parseArray(json, CategoryLevelTwoBean.class);
        } catch (Exception ignore) {

        }

        if (level2Map != null) {
            // Storing the result under the selected code lets later calls return it from memory
            // without reading the cache again.
            level2Map.put(selectedLevel1Code, level2List);
        }

        return level2List;
    }

    @Override
    public CategoryLevelThirdBean getCableGatewayType() {
        // Read from the cache only while the field is null. fetchCategories overwrites the field
        // when the network returns gateway entries.
        if (cableGatewayType == null) {
            cableGatewayType = CacheUtil.getObject(mContext, "cable_gateway_type", CategoryLevelThirdBean.class);
        }
        return cableGatewayType;
    }

    @Override
    public CategoryLevelThirdBean getWifiGatewayType() {
        if (wifiGatewayType == null) {
            wifiGatewayType = CacheUtil.getObject(mContext, "wifi_gateway_type", CategoryLevelThirdBean.class);
        }
        return wifiGatewayType;
    }

    @Override
    public void loadGuideList() {
        business.loadGuides(new Business.ResultListener<Map<String, JSONArray>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map<String, JSONArray> result, String apiName) {
                // Guide failures always post 105, unlike the category fetches, which gate their
                // errors on the cache status.
                resultError(105, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map<String, JSONArray> result, String apiName) {
                List<DeviceConfigGuideBean> guideList = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    // Each map value is a JSON array that is serialised again and parsed into
                    // guide beans. All groups are merged into one list, and a group that fails to
                    // parse is skipped.
                    for (Map.Entry<String, JSONArray> item : result.entrySet()) {
                        try {
                            List<DeviceConfigGuideBean> jsonList = JSONObject.parseArray(item.getValue().toJSONString(), DeviceConfigGuideBean.class);
                            if (jsonList != null && !jsonList.isEmpty()) {
                                guideList.addAll(jsonList);
                            }
                        } catch (Exception ignore) {
                        }

                    }
                    // When no guides were parsed, nothing is posted, neither 106 nor 105.
                    if (!guideList.isEmpty()) {
                        resultSuccess(106, guideList);
                    }
                }
            }
        });


    }

    @SuppressLint("JavaChineseString")
    private void fetchLevelTwo(final String level1Code, int mode) {
        business.loadLevelTwo(level1Code, mode, new Business.ResultListener<ArrayList<CategoryLevelTwoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelTwoBean> result, String apiName) {
                // A network failure is reported only when the level-two cache status is 3; in
                // every other case nothing is posted.
                String key = "level_2_default_" + level1Code;
                int status = CacheUtil.parseStatus(CacheUtil.getString(mContext, key));
                if (3 == status) {
                    resultError(103, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelTwoBean> result, String apiName) {

                // A null or empty response posts 103 whatever the cache status, and leaves memory
                // and the cache unchanged.
                if (result == null || result.isEmpty()) {
                    resultError(103, "data_empty", "data is null");
                    return;
                }
                // Memory and the selection are updated before the cache is written, so
                // getLevel2List returns the fresh list at once.
                level2Map.put(level1Code, result);
                selectedLevel1Code = level1Code;

                //如果网络成功数据才刷新
                String key = "level_2_default_" + level1Code;
                int status = CacheUtil.parseStatus(CacheUtil.getString(mContext, key));
                if (3 == status) {
                    resultSuccess(104, null);
                }
                // The cache is written after the status check, so that check reads the status of
                // the cache content from before this response.
                CacheUtil.cacheList(mContext, result, key);
            }

        });
    }

    @SuppressLint("JavaChineseString")
    private void fetchCategories() {
        business.loadCategories(new Business.ResultListener<CategoryResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CategoryResultBean result, String apiName) {
                if (3 == CacheUtil.parseStatus(CacheUtil.getString(mContext, "category_level_1"))) {
                    resultError(101, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CategoryResultBean result, String apiName) {
                // Both lists must be present; a missing gateway list is allowed and only skips the
                // loop below.
                if (result == null || result.getLevel1List() == null || result.getDefaultLevel2List() == null) {
                    resultError(101, "data_empty", "data is null");
                    return;
                }

                level1List.clear();
                level1List.addAll(result.getLevel1List());

                // The first level-one entry becomes the selection and is given the default
                // level-two list.
                selectedLevel1Code = level1List.get(0).getLevel1Code();

                level2Map.put(selectedLevel1Code, result.getDefaultLevel2List());

                if (result.getDefaultWglist() != null) {
                    for (CategoryLevelThirdBean thirdBean : result.getDefaultWglist()) {
                        // Each gateway entry is sorted by its first link mode: ConfigMode.WN goes
                        // to cableGatewayType and any other mode to wifiGatewayType. With several
                        // entries of one kind, the last one wins.
                        LinkModeBean modeBean = thirdBean.getLinkModes().get(0);
                        if (modeBean.getLinkMode() == ConfigMode.WN.getType()) {
                            cableGatewayType = thirdBean;
                        } else {
                            wifiGatewayType = thirdBean;
                        }
                    }
                }

                // The status is read before the cache writes below, so 102 depends on the cache
                // state from before this response.
                if (3 == CacheUtil.parseStatus(CacheUtil.getString(mContext, "category_level_1"))) {
                    resultSuccess(102, null);
                }


                CacheUtil.cacheList(mContext, level1List, "category_level_1");
                // The default level-two list is cached under the "level_2_default_" key for the
                // first code, the key pattern that selectLevelTwo and getLevel2List read.
                CacheUtil.cacheList(mContext, result.getDefaultLevel2List(), "level_2_default_" + level1List.get(0).getLevel1Code());
                CacheUtil.cacheObject(mContext, cableGatewayType, "cable_gateway_type");
                CacheUtil.cacheObject(mContext, wifiGatewayType, "wifi_gateway_type");
            }

        });
    }


    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
