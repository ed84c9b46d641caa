/*
 * Drives a home-screen dashboard panel that shows either weather plus up to three device readings,
 * or a prompt to set a home location. inflateView inflates the layout, creates a
 * DashBoardPresenter bound to this view, wires the widgets and asks the presenter for data. The
 * presenter answers through updateWeather, updateDashboardView, showHomeTip or the two failure
 * callbacks. The panel is shown once both static flags weatherLoaded and dashboardLoaded are true,
 * and either failure hides it. Because the flags are static, every instance in the process shares
 * them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

public class DashBoardView implements View.OnClickListener, IDashBoardView {

    /**
     * True while the recycler row is shown (weather mode) and false in home-tip mode; onClick uses
     * it to choose between opening location settings and the dashboard click.
     */
    private static boolean isPanelExpanded = false;
    /**
     * Set by a successful updateWeather and cleared by onWeatherFailure or refreshDashboard.
     */
    private static boolean weatherLoaded = false;
    /**
     * Set only when updateDashboardView receives at least one usable entry; cleared by
     * onDashboardFailure or refreshDashboard.
     */
    private static boolean dashboardLoaded = false;

    private RelativeLayout dashboardLayout;
    private RelativeLayout recyclerLayout;
    private TextView welcomeText;
    private TextView locationText;
    private SimpleDraweeView dayNightImage;
    private RecyclerView deviceRecycler;
    private DashBoardRcyAdapter dashboardAdapter;
    /**
     * Created in initViews, so updateDashboardView depends on inflateView having run first.
     */
    private ArrayList<DashBoardBean> dashboardBeans = null;

    private View rootView;
    private final Activity activity;
    private DashBoardPresenter presenter;

    public DashBoardView(Activity activity) {
        this.activity = activity;
    }

    /**
     * initPresenter must run before initViews, because initViews installs listeners that call the
     * presenter and ends with presenter.requestData().
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        rootView = inflater.inflate(R.layout.homepage_layout_dashboard, container, attachToRoot);
        initPresenter();
        initViews();
        return rootView;
    }

    /**
     * Drops entries whose value is "--" and keeps at most the first three. For example, values
     * "21", "--", "40", "3", "7" become "21", "40", "3", and those go to the adapter.
     */
    @Override
    public void updateDashboardView(ArrayList<DashBoardBean> dashboardList) {
        if (dashboardList == null) {
            L.e("DashBoardManager", "updateDashboardView  beans = null");
            return;
        }
        ArrayList<DashBoardBean> tempList = new ArrayList<>();
        for (DashBoardBean bean : dashboardList) {
            if (!bean.getValue().equals("--")) {
                tempList.add(bean);
            }
        }
        // If every entry was "--", the list is cleared and the method returns. The adapter is not
        // called in that case, and dashboardLoaded keeps its earlier value.
        dashboardBeans.clear();
        if (tempList.isEmpty()) {
            return;
        }
        if (tempList.size() > 3) {
            // Clearing the subList view trims tempList in place, leaving indexes 0 to 2.
            tempList.subList(3, tempList.size()).clear();
        }
        dashboardBeans.addAll(tempList);
        dashboardAdapter.setData(dashboardBeans);
        dashboardLoaded = true;
        L.i("DashBoardManager", "update dashboard：GET_WEATHER_OK：" + weatherLoaded + "   GET_DASHBOARD_OK：" + dashboardLoaded);
        if (weatherLoaded && dashboardLoaded) {
            ViewUtils.show(dashboardLayout);
        } else if (!weatherLoaded && !dashboardLoaded) {
            ViewUtils.hide(dashboardLayout);
        }

    }

    private void initPresenter() {
        presenter = new DashBoardPresenter(activity, this);
    }

    private void initViews() {
        dashboardLayout = rootView.findViewById(R.id.fl_dashboard);
        dashboardLayout.setOnClickListener(this);
        // Starts hidden; it appears only through showHomeTip or once both data sources have
        // loaded.
        dashboardLayout.setVisibility(View.GONE);
        welcomeText = rootView.findViewById(R.id.tv_welcom);
        locationText = rootView.findViewById(R.id.tv_set_home_location);
        locationText.setOnClickListener(this);
        deviceRecycler = rootView.findViewById(R.id.rv_deviceinfo_dashboard);
        recyclerLayout = rootView.findViewById(R.id.rl_recycler);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setScrollEnabled(false);
        deviceRecycler.setLayoutManager(flowLayoutManager);
        // Applies 30dp of item spacing, converted to pixels for the screen density.
        deviceRecycler.addItemDecoration(new ItemSpacingDecoration(DisplayUtil.dp2px(activity, 30.0F)));
        dashboardBeans = new ArrayList<>();
        dashboardAdapter = new DashBoardRcyAdapter(activity);
        // Every item click goes to the same presenter call, whatever the position.
        dashboardAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.onDashboardClicked();
            }
        });
        deviceRecycler.setAdapter(dashboardAdapter);

        dayNightImage = rootView.findViewById(R.id.iv_day_night);
        //数据请求
        presenter.requestData();
    }

    /**
     * Ends the presenter created in inflateView; the host calls this when the view goes away.
     */
    public void destroyPresenter() {
        presenter.onDestroy();
    }


    /**
     * Switches to home-tip mode. It hides the recycler, which also clears isPanelExpanded, and
     * shows the welcome and location texts at 26dp with a trailing arrow. It then shows the panel
     * directly, without checking the loaded flags.
     */
    @Override
    public void showHomeTip(HomeTipBean home) {
        setRecyclerHidden(true);
        dayNightImage.setImageResource(home.getImageId());
        welcomeText.setText(R.string.dashboard_welcome_home);
        locationText.setText(R.string.dashboard_not_have_location);
        welcomeText.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.VISIBLE);
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        Drawable drawable;
        // Context.getDrawable exists from API 21; older releases fall back to
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = activity.getDrawable(R.drawable.homepage_dashboard_arrow);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        }
        locationText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        locationText.setVisibility(View.VISIBLE);
        dashboardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null weather is ignored. Otherwise the view switches to weather mode: the recycler is
     * shown, the condition text is set at 32dp, the location text and its arrow are removed, and
     * the icon is loaded from a URL. The panel then appears only if the dashboard data has also
     * loaded.
     */
    @Override
    public void updateWeather(WeatherBean weather) {
        if (weather == null) {
            return;
        }
        setRecyclerHidden(false);
        welcomeText.setText(weather.getCondition());
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            locationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        locationText.setVisibility(View.GONE);
        dayNightImage.setImageURI(weather.getIconUrl());
        weatherLoaded = true;
        if (weatherLoaded && dashboardLoaded) {
            ViewUtils.show(dashboardLayout);
        } else if (!weatherLoaded && !dashboardLoaded) {
            ViewUtils.hide(dashboardLayout);
        }
    }

    /**
     * dashboardLayout is null until initViews has run, hence the check before hiding.
     */
    @Override
    public void onWeatherFailure() {
        weatherLoaded = false;
        if (dashboardLayout != null) {
            ViewUtils.hide(dashboardLayout);
        }
    }

    @Override
    public void onDashboardFailure() {
        dashboardLoaded = false;
        if (dashboardLayout != null) {
            ViewUtils.hide(dashboardLayout);
        }
    }


    /**
     * Resets both flags so the panel needs two fresh successes before it is shown again. It does
     * not hide a panel that is already visible.
     */
    public void refreshDashboard(long homeId, int newDeviceNum, JSONObject value) {
        weatherLoaded = false;
        dashboardLoaded = false;
        presenter.refresh(homeId, newDeviceNum, value);
    }


    /**
     * Keeps isPanelExpanded in step with the recycler row's visibility.
     */
    private void setRecyclerHidden(boolean hidden) {
        if (hidden) {
            ViewUtils.hide(recyclerLayout);
            isPanelExpanded = false;
        } else {
            ViewUtils.show(recyclerLayout);
            isPanelExpanded = true;
        }
    }

    /**
     * The panel and the location text share this handler. In home-tip mode it opens location
     * settings. In weather mode it forwards to the presenter and reports to StatService when that
     * service is registered.
     */
    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.fl_dashboard || v.getId() == R.id.tv_set_home_location) {
            if (!isPanelExpanded) {
                presenter.openLocationSetting(activity);
            } else {
                presenter.onDashboardClicked();

                // The lookup may find no StatService, which is why the result is checked for null.
                StatService statService = (StatService) AppContextHolder.getServiceManager().findService(StatService.class.getName());

                if (statService != null) {
                    statService.a("41b7b6fc7ec6a6c4ea486f1e5af55e87");
                }
            }
        }
    }
}
