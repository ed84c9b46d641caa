/*
 * Builds the personal-info menu (nickname, account, temperature unit and time zone rows) and
 * handles nickname changes. The constructor starts two asynchronous requests: the extended user
 * profile, which is copied into the SDK's cached User and saved, and the time zone list, which is
 * kept for turning an id into a display name. Each success is reported through resultSuccess so
 * the caller can call getMenus again and get fresh rows. Until those replies arrive, the time zone
 * row falls back to the cached User's id, and with an empty list it shows the not-set text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.IPersonalInfoModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.UserExBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    /**
     * Starts empty so buildTimezoneMenu finds no name before the fetch; a successful fetch
     * replaces the whole list.
     */
    private List<TimezoneeBean> timezones = new ArrayList<>();
    /**
     * Null until fetchUserExInfo succeeds with a non-null body, and set back to null when a fetch
     * fails; buildTimezoneMenu prefers it over the cached User.
     */
    private UserExBean userEx = null;

    private SettingsRepository settingsRepository;
    private TimezoneRepository timezoneRepository;

    public PersonalInfoModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        settingsRepository = new SettingsRepository();
        timezoneRepository = new TimezoneRepository();

        // Both requests start here, before any caller can ask for menus, so getMenus can run
        // before either reply has come back.
        fetchUserExInfo();
        timezoneRepository.fetchTimezones(new Business.ResultListener<ArrayList<TimezoneeBean>> () {
            // Failure is ignored: timezones keeps its previous content and nothing is reported.
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneList, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneList, String apiName) {
                timezones = timezoneList;
                // Code 7 tells the listener the list has arrived, so the time zone row can be
                // rebuilt with a display name.
                resultSuccess(7, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        settingsRepository.onDestroy();
    }


    /**
     * Returns an empty string when no user is cached, so callers can treat empty as not set, as
     * buildNicknameMenu does.
     */
    public String getNickname() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if(user == null){
            return "";
        }

        return user.getNickName();
    }

    /**
     * Nothing is written locally here; success reports code 2 with the new nickname as payload,
     * failure reports code 1 with the SDK's code and message.
     */
    public void updateNickname(final String nickname) {
        TuyaHomeSdk.getUserInstance().reRickName(nickname, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(2, nickname);
            }

            @Override
            public void onError(String code, String error) {
                resultError(1, code, error);
            }
        });
    }

    /**
     * Group order sets screen order: nickname, account, then temperature unit and time zone;
     * MenuUtils.toMenuList turns the groups into the final list.
     */
    public List<MenuBean> getMenus() {
        List<List<IMenuBean>> lists = new ArrayList<>();
        lists.add(buildNicknameMenu());
        lists.add(buildAccountMenu());
        lists.add(buildTimezoneMenu());

        return MenuUtils.toMenuList(lists);
    }

    private ArrayList<IMenuBean> buildAccountMenu(){
        ArrayList<IMenuBean> list = new ArrayList<>();

        IMenuBean account = new IMenuBean(AppContextHolder.getContext().getString(R.string.account_security), "", "1", "account_and_safety");
        account.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));

        list.add(account);

        return list;
    }

    private ArrayList<IMenuBean> buildTimezoneMenu() {

        ArrayList<IMenuBean> list = new ArrayList<>();
        // Id source in order of preference: the fetched profile, then the cached User, otherwise
        // it stays empty.
        String timezoneId = "";
        if(userEx != null){
            timezoneId = userEx.getTimezoneId();
        }else if(TuyaHomeSdk.getUserInstance().getUser() != null){
            timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }

        IMenuBean temperatureUnit = new IMenuBean(R.string.temperature_unit, TemperatureUnits.getCurrent(), "", "temperature_unit");
        temperatureUnit.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        list.add(temperatureUnit);

        String timezone = "";
        // Linear scan where the first entry with an equal id wins; with an empty list the loop
        // does nothing and timezone stays empty.
        for (TimezoneeBean timezoneeBean : timezones) {
            if(timezoneeBean.getTimezoneId().equals(timezoneId)){
                timezone = timezoneeBean.getDisplay();
                break;
            }
        }

        IMenuBean menu;
        // No match, whether the list has not arrived yet or the id is unknown, shows the not-set
        // text instead of a name.
        if(TextUtils.isEmpty(timezone)){
            menu = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timezone");
            menu.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }else{
            menu = new IMenuBean(R.string.ty_personalcenter_time_zone, timezone, "", "timezone");
            menu.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));

        }

        list.add(menu);

        return list;

    }

    private ArrayList<IMenuBean> buildNicknameMenu() {

        ArrayList<IMenuBean> list = new ArrayList<>();
        String nickname = getNickname();
        // An empty nickname, including the no-user case, is replaced by the prompt text asking the
        // user to set one.
        if(TextUtils.isEmpty(nickname)){
            nickname = mContext.getString(R.string.click_set_neekname);
        }

        IMenuBean menu = new IMenuBean(R.string.ty_add_share_nickname, nickname, "", "nick_name");
        menu.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));

        list.add(menu);

        return list;
    }

    /**
     * Public so callers can refresh the profile after construction; each success overwrites the
     * cached User again.
     */
    public void fetchUserExInfo() {
        settingsRepository.fetchUserEx(new Business.ResultListener<UserExBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserExBean u, String apiName) {
                // Clearing the profile makes buildTimezoneMenu fall back to the cached User's time
                // zone id.
                userEx = null;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserExBean u, String apiName) {
                // A null body leaves userEx unchanged and reports nothing.
                if(u != null){
                    userEx = u;

                    // Copies the server fields into the cached User and saves it, so getNickname
                    // and other readers of the SDK user see server values.
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if(user != null){
                        user.setTimezoneId(userEx.getTimezoneId());
                        user.setMobile(userEx.getMobile());
                        user.setHeadPic(userEx.getHeadPic());
                        user.setNickName(userEx.getNickname());
                        user.setEmail(userEx.getEmail());
                        user.setRegFrom(userEx.getRegFrom());
                        user.setTempUnit(userEx.getTempUnit());
                        user.setDomain(userEx.getDomain());
                        user.setUsername(userEx.getUsername());

                        TuyaHomeSdk.getUserInstance().saveUser(user);
                        // Code 6 is sent only when a User is cached; without one, userEx is still
                        // stored but no event is reported.
                        resultSuccess(6, null);
                    }
                }
            }
        });
    }
}
