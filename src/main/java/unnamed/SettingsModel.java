/*
 * Supplies the settings screen: it builds the menu list, keeps the language list and selection,
 * reads and writes the push-notification switch, measures and clears caches, and logs out. Push
 * reads and writes go through SettingsRepository keyed by the device id, store the result in
 * PushSettings, and announce it with handler message 909, the same message sent when the network
 * is unavailable. Logout reports through resultSuccess and resultError. Cache paths are built once
 * on first use and shared by getCacheSize and clearCache.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsModel extends BaseModel implements ISettingModel {
    private SettingsRepository settingsRepository;
    /**
     * Read from StorageHelper key "TY_LANG" with default 0; setLanguageIndex changes only this
     * field, not the stored value.
     */
    private int languageIndex;
    /**
     * Filtered copy of the resource array; languageIndex and the language row index into this
     * list, not the raw array.
     */
    private List<String> languages = new ArrayList<>();
    /**
     * Null until the first getCachePaths call builds it.
     */
    private List<String> cachePaths;

    public SettingsModel(Context context, SafeHandler handler) {
        super(context, handler);
        settingsRepository = new SettingsRepository();
        String[] langs = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads a boolean theme attribute, defaulting to false when the theme does not set it;
        // recycle returns the TypedArray to the system after the value is read.
        TypedArray ta = context.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = ta.getBoolean(0, false);
        ta.recycle();
        String strSpan = context.getString(R.string.lang_span);
        // Keeps every entry except the one equal to lang_span, which is kept only when the theme
        // flag is set. For example, four resource entries including that one with the flag false
        // give three languages, so later entries move down one index.
        for (String lang : langs) {
            if (strSpan.equals(lang)) {
                if (isSpainSupport) {
                    languages.add(lang);
                }
            } else {
                languages.add(lang);
            }
        }
        languageIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void requestPushStatus() {
        // When offline, sends 909 without fetching, so the listener refreshes from the status
        // already stored.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            loadPushStatus();
        } else {
            notifyNetworkUnavailable();
        }
    }

    /**
     * Same message savePushStatus sends, so the listener handles both through one path.
     */
    private void notifyNetworkUnavailable() {
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public String[] getLanguages() {
        return languages.toArray(new String[languages.size()]);
    }

    @Override
    public int getLanguageIndex() {
        return languageIndex;
    }

    @Override
    public void setLanguageIndex(int index) {
        languageIndex = index;
    }

    @Override
    public void setPushSwitch(final boolean isChecked) {
        // The switch is sent and stored as 1 for on and 0 for off.
        settingsRepository.savePushSwitch(PhoneUtil.getDeviceID(mContext), isChecked?1:0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // On failure the status is stored only when the response still reports success;
                // otherwise the local status stays and no message is sent.
                if (bizResponse.getSuccess()) {
                    savePushStatus(isChecked?1:0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                savePushStatus(isChecked?1:0);
            }
        });
    }

    @Override
    public void logout() {
        // Success reports code 4 with true; error reports code 3 with the SDK's code and message.
        AccountLogout.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(4, true);
            }

            @Override
            public void onError(String code, String error) {
                resultError(3, code, error);
            }
        });
    }

    private void loadPushStatus() {
        settingsRepository.fetchPushStatus(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PushStatusBean pushStatus, String apiName) {
                notifyNetworkUnavailable();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PushStatusBean pushStatus, String apiName) {
                // A null bean or empty status string is skipped with no message; otherwise the
                // string is parsed as an integer and stored.
                if(pushStatus != null
                        && !pushStatus.getIsPushEnable().isEmpty()){
                    savePushStatus(Integer.valueOf(pushStatus.getIsPushEnable()));
                }
            }
        });
    }

    /**
     * Stores first, then posts 909, so the listener reads the new value when it reloads.
     */
    private void savePushStatus(int status) {
        PushSettings.setStatus(status);
        mHandler.sendEmptyMessage(909);
    }

    /**
     * Copies the current tag, title and subtitle into a new data item attached to the row; a null
     * subtitle becomes "". The following getData().setClick calls depend on this having run first.
     */
    private void fillMenuItem(MenuBean menuItem) {
        IMenuBean iMenuItem = new IMenuBean();

        iMenuItem.setTag(menuItem.getTag());
        iMenuItem.setTitle(menuItem.getTitle());
        iMenuItem.setSubTitle(menuItem.getSubTitle() != null ? menuItem.getSubTitle().toString() : "");
        menuItem.setData(iMenuItem);
    }

    @Override
    public List<MenuBean> getMenuList() {
        List<MenuBean> list = new ArrayList<>();
        // Blank MenuBean entries separate the row groups on screen.
        list.add(new MenuBean());

        //account
        final MenuBean mAccountItem = new MenuBean();
        mAccountItem.setTitle(mContext.getString(R.string.account));
        mAccountItem.setTag("start_notifysetting_about");
        fillMenuItem(mAccountItem);
        mAccountItem.setUri(UrlBuilder.build("personal_info"));
        mAccountItem.getData().setClick("1");
        mAccountItem.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));

        list.add(mAccountItem);
        list.add(new MenuBean());

        // Voice
        final MenuBean mVoiceItem = new MenuBean();
        mVoiceItem.setTitle(mContext.getString(R.string.setting_voice));
        // Switch mode 1 means the stored voice flag is on, 2 means off.
        mVoiceItem.setSwitchMode(((PreferenceStore.getBoolean("setting_voice_state", false)) ? 1 : 2));
        mVoiceItem.setTag("start_feedbacksetting_voice");
        fillMenuItem(mVoiceItem);
        list.add(mVoiceItem);

        //PUSH SETTING
        final MenuBean pushItem = new MenuBean();
        pushItem.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        fillMenuItem(pushItem);
        pushItem.setUri(UrlBuilder.build("push_setting"));
        pushItem.getData().setClick("1");
        pushItem.setTag("start_feedbacksetting_push");

        list.add(pushItem);

        list.add(new MenuBean());

        // crash report
        CrashReportService crashReportService = (CrashReportService) AppContextHolder.getServiceManager().getService(CrashReportService.class.getName());
        // The crash row and its separator appear only when the service is registered and its c()
        // returns true; b() picks switch mode 1 or 2.
        if (crashReportService != null && crashReportService.c()) {
            final MenuBean crashItem = new MenuBean();
            crashItem.setTitle(AppContextHolder.getContext().getString(R.string.personal_crash_report));
            crashItem.setSwitchMode(crashReportService.b() ? 1 : 2);
            crashItem.setTag("start_feedbacksetting_crash");
            fillMenuItem(crashItem);
            list.add(crashItem);
            list.add(new MenuBean());
        }

        //ABOUT
        final MenuBean about = new MenuBean();
        about.setTitle(mContext.getString(R.string.menu_title_about));
        about.setTag("start_notifysetting_about");
        fillMenuItem(about);
        about.setIconResId(R.drawable.personal_about_about);
        about.setIcon("ty_about_icon");
        about.setUri(UrlBuilder.build("about"));
        about.getData().setClick("1");
        about.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));

        list.add(about);
        list.add(new MenuBean());

        final MenuBean netdiagnosis = new MenuBean();
        netdiagnosis.setTitle(mContext.getString(R.string.network_diagnosis));
        netdiagnosis.setTag("start_othersetting_net");
        netdiagnosis.setUri(UrlBuilder.build("netdiagnosis_home"));
        fillMenuItem(netdiagnosis);
        netdiagnosis.getData().setClick("1");
        list.add(netdiagnosis);

        //CLEAR CACHE
        final MenuBean clearCache = new MenuBean();
        clearCache.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // Cache size is measured on the calling thread each time the list is built.
        clearCache.setSubTitle(new SpannableString(getCacheSize()));
        clearCache.setTag("start_othersetting_cache_clear");
        fillMenuItem(clearCache);
        clearCache.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        clearCache.getData().setClick("1");

        list.add(clearCache);

        // The language row is added only outside the ONLINE environment.
        if (EnvironmentManager.getEnvironment() != EnvironmentType.EnvironmentMode.ONLINE) {
            //LANG LIST
            final MenuBean mLangItem = new MenuBean();
            mLangItem.setTitle(mContext.getString(R.string.setting_lang_title));
            mLangItem.setSubTitle(new SpannableString(languages.get(languageIndex)));
            mLangItem.setTag("start_othersetting_lang_switch");
            fillMenuItem(mLangItem);
            mLangItem.getData().setClick("1");
            list.add(mLangItem);
        }

        return list;
    }

    @Override
    public String getCacheSize() {
        return CacheDirectories.calculateSize(getCachePaths());
    }

    /**
     * Paths are built once, so size and clearing always cover the same five locations.
     */
    public List<String> getCachePaths() {
        if (cachePaths == null) {
            cachePaths = new ArrayList<String>();
            cachePaths.add(CacheDirectories.getBasePath() + "/rn"); // rn
            cachePaths.add(CacheDirectories.getBasePath() + "/h5"); // h5缓存
            cachePaths.add(CacheDirectories.getBasePath() + "/i18n"); // 多语言
            cachePaths.add(CacheDirectories.getAppCachePath());
            cachePaths.add(CacheDirectories.getSplashCacheDir(mContext, null).getAbsolutePath() + "/splash"); //开机图片
        }
        return cachePaths;
    }

    @Override
    public void clearCache() {
        // Each cached path is deleted in turn; the paths stay in the list, so getCacheSize can
        // measure them again.
        for (String path : getCachePaths()) {
            FileUtils.delete(new File(path));
        }
    }

    @Override
    public void onDestroy() {
        settingsRepository.onDestroy();
    }
}
