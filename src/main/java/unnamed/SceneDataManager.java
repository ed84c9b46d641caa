/*
 * Holds one home's scene lists from the cloud and makes the single-scene cloud calls, answering
 * each caller through a Callback of result and error message. A refresh loads scenes and
 * collections, then starts recommendation paging, which continues by offset through
 * loadMoreRecommend; a refresh counter makes answers from an older refresh be ignored. Pages share
 * the one instance, counting in with hold and out with release; the last release cancels pending
 * requests and drops the instance, so the next getInstance starts empty.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene data both scene pages show: the home's scenes, the recommended scenes (loaded a page at
 * a time) and the collected ones, from the cloud; and the cloud calls on a scene.
 */
public class SceneDataManager extends SceneCacheDataManager {
    /**
     * Recommendations come two at a time; a full page of two means more may follow.
     */
    static final int PAGE_SIZE = 2;
    private static SceneDataManager instance;

    public interface Callback<T> {
        void onResult(T result, String errorMsg);
    }

    private final Business business = new Business();
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private final List<SmartSceneBean> recommends = new ArrayList<>();
    private final List<SmartSceneBean> collections = new ArrayList<>();
    /**
     * Read from the list answer; fastjson's getIntValue gives 0 for an absent key, which
     * isSceneCountLimited treats as no limit.
     */
    private int maxCount;
    private boolean hasMore;
    private boolean loadingMore;
    private int refreshes;
    private int pages;
    private boolean switchEnabled = true;

    public static synchronized SceneDataManager getInstance() {
        if (instance == null) {
            instance = new SceneDataManager();
        }
        return instance;
    }

    private static ApiParams params(String apiName, Object... keysAndValues) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        // Arguments come as key, value pairs; each key must be a String, and an odd count runs
        // past the array's end.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.putPostData((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static <T> Business.ResultListener<T> listener(final Callback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                // Failure reports a null result with the response's message, success the result
                // with a null message, so callers test the result for null.
                callback.onResult(null, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                callback.onResult(result, null);
            }
        };
    }

    private static Business.ResultListener<Boolean> done(final Callback<Boolean> callback) {
        // A missing or false answer both become false, so a Boolean callback never gets null.
        return listener((ok, error) -> callback.onResult(Boolean.TRUE.equals(ok), error));
    }

    /** The home's scenes and collections, then the first page of recommendations. */
    public void requestSceneList(long homeId, final Callback<Boolean> callback) {
        business.asyncRequest(params("scene.list", "homeId", homeId), JSONObject.class, listener((answer, error) -> {
            if (answer == null) {
                callback.onResult(false, error);
                return;
            }
            maxCount = answer.getIntValue("maxCount");
            scenes.clear();
            scenes.addAll(answer.getJSONArray("list").toJavaList(SmartSceneBean.class));
            collections.clear();
            collections.addAll(answer.getJSONArray("collections").toJavaList(SmartSceneBean.class));
            // Recommendations restart at offset 0, and bumping refreshes makes any page still on
            // its way from before be dropped.
            recommends.clear();
            hasMore = true;
            refreshes++;
            // The same callback goes on to the first recommendation page, so it reports once, with
            // that page's outcome.
            requestRecommend(callback);
        }));
    }

    public boolean canLoadMore() {
        return hasMore && !loadingMore;
    }

    public void loadMoreRecommend(final Callback<Boolean> callback) {
        // When loading is not possible the callback is never called at all.
        if (canLoadMore()) {
            requestRecommend(callback);
        }
    }

    /** A page asked for before the latest refresh is dropped: the refresh starts again at page 1. */
    private void requestRecommend(final Callback<Boolean> callback) {
        final int refresh = refreshes;
        loadingMore = true;
        // The offset is the count already held: with four loaded, this asks from offset 4 with
        // limit 2.
        business.asyncArrayList(params("scene.recommend.list", "offset", recommends.size(), "limit", PAGE_SIZE),
                SmartSceneBean.class, listener((page, error) -> {
                    // A stale answer neither calls back nor clears loadingMore, which now belongs
                    // to the newer request.
                    if (refresh != refreshes) {
                        return;
                    }
                    loadingMore = false;
                    // On failure hasMore stays as it was, so more can be tried again; a page of
                    // one item sets it false.
                    if (page != null) {
                        recommends.addAll(page);
                        hasMore = page.size() == PAGE_SIZE;
                    }
                    callback.onResult(page != null, error);
                }));
    }

    public void requestSceneDetail(String sceneId, final SceneDataDetailRequestListener listener) {
        business.asyncRequest(params("scene.detail", "sceneId", sceneId), SmartSceneBean.class, new Business.ResultListener<SmartSceneBean>() {
            @Override
            public void onFailure(BusinessResponse response, SmartSceneBean bean, String apiName) {
                listener.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SmartSceneBean bean, String apiName) {
                listener.onSuccess(bean);
            }
        });
    }

    public void executeScene(String sceneId, Callback<Boolean> callback) {
        business.asyncRequest(params("scene.execute", "sceneId", sceneId), Boolean.class, done(callback));
    }

    public void setSceneEnabled(String sceneId, boolean enabled, Callback<Boolean> callback) {
        business.asyncRequest(params("scene.enable", "sceneId", sceneId, "enabled", enabled), Boolean.class, done(callback));
    }

    public void requestGuideBanners(Callback<ArrayList<BannerLeadBean>> callback) {
        business.asyncArrayList(params("scene.guide.banners"), BannerLeadBean.class, listener(callback));
    }

    private static List<SmartSceneBean> ofType(List<SmartSceneBean> list, boolean manual) {
        List<SmartSceneBean> result = new ArrayList<>();
        for (SmartSceneBean bean : list) {
            // A scene without conditions counts as one-tap, any other as automatic. The lists are
            // new, but their beans are the very objects held here, so changes to them last until
            // the next refresh.
            if (bean.getConditions().isEmpty() == manual) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<SmartSceneBean> getManualScenes() {
        return ofType(scenes, true);
    }

    public List<SmartSceneBean> getSmartScenes() {
        return ofType(scenes, false);
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return ofType(recommends, true);
    }

    public List<SmartSceneBean> getRecommendSmartScenes() {
        return ofType(recommends, false);
    }

    public List<SmartSceneBean> getCollectionManualScenes() {
        return ofType(collections, true);
    }

    public List<SmartSceneBean> getCollectionSmartScenes() {
        return ofType(collections, false);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
    }

    /** A scene page shows this data until it calls release(). */
    public synchronized void hold() {
        pages++;
    }

    /** Drops the data and the answers on their way once no scene page shows them. */
    public synchronized void release() {
        // Each hold needs one release; only the release that brings the count to zero cancels
        // requests and drops the instance.
        if (--pages > 0) {
            return;
        }
        business.onDestroy();
        instance = null;
    }
}
