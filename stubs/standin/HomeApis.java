// Stand-in cloud APIs of the home page's dashboard: the weather at the home's location and the
// home's dashboard items, read from the cloud state ("weather" by city, "dashboards" by home id).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;

final class HomeApis {
    private HomeApis() {
    }

    static void register(Cloud cloud) {
        cloud.register("smart.home.weather.get", params -> {
            HomeBean home = home(cloud, params.getGid());
            if (home.getGeoName() == null || home.getGeoName().isEmpty()) {
                throw new CloudException("NO_LOCATION", "the home has no location");
            }
            JSONObject weather = cloud.seed.getJSONObject("weather").getJSONObject(home.getGeoName());
            if (weather == null) {
                throw new CloudException("WEATHER_UNKNOWN", "no weather for " + home.getGeoName());
            }
            return weather;
        });
        cloud.register("smart.home.dashboard.get", params -> {
            JSONArray items = cloud.seed.getJSONObject("dashboards").getJSONArray(String.valueOf(home(cloud, params.getGid()).getHomeId()));
            return items == null ? new JSONArray() : items;
        });
    }

    private static HomeBean home(Cloud cloud, long homeId) throws CloudException {
        HomeBean home = cloud.home(homeId);
        if (home == null) {
            throw new CloudException("HOME_NOT_FOUND", "no home " + homeId);
        }
        return home;
    }
}
