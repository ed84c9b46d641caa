/*
 * Abstract fragment where the user picks or types a Wi-Fi name and password before device
 * configuration, backed by a presenter that subclasses supply. onViewCreated binds the views,
 * builds the presenter and calls init then start; after that, lifecycle and visibility changes
 * pause, resume or destroy it. The presenter drives the view through the interface methods such as
 * showWifiName, showNoWifiTip and setLoading, and reads back the name, password, validity and
 * permission state. A decor-view layout listener hides the title while the soft keyboard takes up
 * the window. Focus handlers scroll the form down so the active field stays in view.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public abstract class WifiChooseFragment extends BaseFragment2 implements IWifiChooseView {


    /**
     * Created in onViewCreated; setUserVisibleHint, onResume, onPause and onDestroyView use it
     * without a null check.
     */
    protected WifiChoosePresenter presenter;
    /**
     * Editable name field, shown when no usable network name was detected; getWifiName prefers its
     * text.
     */
    protected EditText wifiNameEdit;
    /**
     * Read-only label showing a detected network name; getWifiName uses it when the edit field is
     * empty.
     */
    private TextView wifiNameView;
    protected EditText wifiPwdEdit;
    protected ImageView passwordIcon;
    private ImageView wifiIcon;

    private TextView permissionTip;
    private TextView switchWifiView;
    protected LoadingButton confirmButton;

    private View tipView;
    private ImageView showHideIcon;
    private Activity activity;

    private View titleContent;
    private ScrollView scrollView;
    /**
     * Set false when showWifiName gets an unusable name and true after a usable one; isWifiValid
     * reports it.
     */
    private boolean wifiValid = true;
    /**
     * Set true when the permission link is tapped and a request is possible; nothing here resets
     * it.
     */
    private boolean locationPermissionGranted;
    /**
     * Starts true to match a password field that begins masked; togglePasswordVisibility flips it.
     */
    private boolean passwordHidden = true;
    /**
     * Kept so onDestroyView can remove this same listener from the decor view.
     */
    private View.OnLayoutChangeListener layoutListener;




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns before touching the presenter while the fragment is not added; otherwise a
        // hidden page pauses the presenter and a visible one resumes it.
        if (!isAdded())
            return;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            presenter.setPaused(false);

        } else {
            presenter.setPaused(true);
        }
    }

    private void initPresenter() {
        presenter = createPresenter();
    }


    @Override
    @SuppressLint("JavaChineseString")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        // The Wi-Fi helper is initialized with the application before the presenter is created and
        // started.
        Wifi.Companion.init(TuyaSdk.getApplication());
        bindViews(view);
        // Views are bound before the presenter is created, so they exist by the time init and
        // start run.
        initPresenter();
        presenter.init();
        presenter.start();

        activity = getActivity();
        if (activity != null) {
            // Shows the title only while the soft keyboard is not covering the window
            activity.getWindow().getDecorView().addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Filled with the part of the window not covered by system UI or the keyboard.
                    Rect r = new Rect();
                    if (activity != null) {
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // Compares the decor bottom with the visible frame bottom, less the
                        // navigation bar. With bottom 2000, frame bottom 2000 and no bar, the gap
                        // is 0 and the title shows. An 800 px keyboard leaves frame bottom 1200, a
                        // gap of 800, and the title hides. A pass where bottom or oldBottom is 0,
                        // such as the first layout, also hides it.
                        if (bottom != 0 && oldBottom != 0 && bottom -r.bottom- getNavigationBarHeight() <= 0) {
                            titleContent.setVisibility(View.VISIBLE);
                        } else {
                            titleContent.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Subtracts the usable display height from the real height; for example, real 2340 minus
     * usable 2214 gives 126. Returns 0 without an activity or when the heights match.
     * getRealMetrics is an API 17 call, matching the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
        }
        return 0;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Resumes the presenter on each return to the foreground, then clears its paused flag.
        presenter.onResume();
        presenter.setPaused(false);
    }

    @Override
    public void onPause() {
        // The presenter is paused before the superclass pause runs.
        presenter.setPaused(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Tears the presenter down together with the view and detaches the layout listener, so it
        // no longer runs against this fragment's views.
        presenter.onDestroyView();
        presenter.onDestroy();
        if (activity != null) {
            activity.getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
        }
        super.onDestroyView();
    }

    @SuppressLint({"ClickableViewAccessibility", "JavaChineseString"})
    protected void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.sv_scroll);

        titleContent = view.findViewById(R.id.ll_wifi_title_content);
        wifiIcon = (ImageView) view.findViewById(R.id.iv_name);
        passwordIcon = (ImageView) view.findViewById(R.id.iv_password);
        permissionTip = (TextView) view.findViewById(R.id.tv_wifi_permission_tip);

        wifiNameView = (TextView) view.findViewById(R.id.tv_wifi_name);
        wifiNameEdit = (EditText) view.findViewById(R.id.et_wifi_name);
        wifiPwdEdit = (EditText) view.findViewById(R.id.et_wifi_pwd);

        // Tapping the name field clears focus from the password field and turns off its touch
        // focus, so only one field holds focus. A scroll to the bottom is then posted 100 ms
        // later. Returning false lets the edit field still handle the touch itself.
        wifiNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                wifiPwdEdit.clearFocus();
                wifiPwdEdit.setFocusableInTouchMode(false);
                wifiNameEdit.setFocusable(true);
                wifiNameEdit.requestFocus();
                wifiNameEdit.setFocusableInTouchMode(true);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollView != null)
                                scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
                return false;
            }
        });

        // Mirror of the name-field handler, with the roles of the two fields swapped.
        wifiPwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wifiNameEdit.clearFocus();
                wifiNameEdit.setFocusableInTouchMode(false);
                wifiPwdEdit.setFocusable(true);
                wifiPwdEdit.requestFocus();
                wifiPwdEdit.setFocusableInTouchMode(true);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollView != null)
                                scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
                return false;
            }
        });

        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows the selected image while the name field has text and the normal
                // image when it is empty.
                if (wifiNameEdit.getText().toString().length() > 0) {
                    wifiIcon.setImageResource(R.drawable.config_ty_wifi_selected);
                } else {
                    wifiIcon.setImageResource(R.drawable.config_ty_wifi_normal);
                }
            }
        });
        // The password length limit and its warning are set up in an overridable method.
        setupPasswordFilter();
        switchWifiView = (TextView) view.findViewById(R.id.tv_wifi_switch);

        switchWifiView.setOnClickListener(clickListener);
        confirmButton = (LoadingButton) view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(clickListener);
        showHideIcon = (ImageView) view.findViewById(R.id.iv_show_hide);
        showHideIcon.setOnClickListener(clickListener);


        tipView = view.findViewById(R.id.ll_tip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Guards against a tap arriving while the presenter is still null.
                if (presenter != null) {

                    presenter.onTipClick();
                }
            }
        });
    }


    protected void setupPasswordFilter() {
        // The filter accepts 59 characters while the warning triggers above 58, so typing the 59th
        // character is accepted and also shows the dialog.
        wifiPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(59)});

        // A single-element array lets the anonymous watcher change the flag, so the warning shows
        // at most once per call of this method.
        final boolean[] isFirst = {true};
        wifiPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = wifiPwdEdit.getText().toString();
                if (pwd.length() > 0) {
                    passwordIcon.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    passwordIcon.setImageResource(R.drawable.config_ty_password_normal);
                }

                // Trace: a 59-character password passes the filter, 59 > 58 and the flag is still
                // true, so the tip formatted with 58 is shown and the flag is cleared. Later edits
                // over 58 characters show nothing.
                if (pwd.length() > 58 && isFirst[0]) {
                    Resources resources = getResources();
                    String format = resources.getString(R.string.ty_config_dev_pwd_length_over_access);
                    String tip = String.format(format, 58);
                    showConfirmDialog(tip);
                    isFirst[0] = false;
                }
            }
        });
    }

    /**
     * Shows msg in a confirm-and-cancel dialog; neither button triggers any further action here.
     */
    public void showConfirmDialog(String msg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title), msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Shared handler for the confirm, switch-network and show/hide buttons, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            if (v.getId() == R.id.tv_confirm) {
                // The keyboard is hidden and the title shown first. The presenter's confirm is
                // then posted 100 ms later on a new Handler, which binds to the looper of the
                // click thread.
                hideKeyboard();
                titleContent.setVisibility(View.VISIBLE);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.confirm();
                    }
                }, 100);
            } else if (v.getId() == R.id.tv_wifi_switch) {
                // Also hides the keyboard and restores the title before opening the system Wi-Fi
                // settings.
                hideKeyboard();
                titleContent.setVisibility(View.VISIBLE);
                openWifiSettings();

            } else if (v.getId() == R.id.iv_show_hide) {

                togglePasswordVisibility();

            }
        }
    };

    public void togglePasswordVisibility() {
        passwordHidden = !passwordHidden;
        // Visible mode uses the visible-password variation and hidden mode the password variation,
        // both with the text class.
        if (!passwordHidden) {
            showHideIcon.setImageResource(R.drawable.config_password_on);
            wifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showHideIcon.setImageResource(R.drawable.config_password_off);
            wifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end when there is
        // text.
        if (wifiPwdEdit.getText().length() > 0) {
            wifiPwdEdit.setSelection(wifiPwdEdit.getText().length());
        }
    }


    /**
     * Does nothing without an activity, an input manager, an active input method or a focused
     * view.
     */
    private void hideKeyboard() {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Called once from onViewCreated; the result becomes the presenter.
     */
    protected abstract WifiChoosePresenter createPresenter();


    @Override
    public void setLoading(boolean loading) {
        confirmButton.setLoading(loading);
    }

    @Override
    public boolean isWifiValid() {
        return wifiValid;
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // True only when the permission link has been tapped and the presenter now reports that it
        // cannot request the location permission.
        return locationPermissionGranted && !presenter.canRequestLocationPermission();
    }

    @Override
    protected String getFragmentTag() {
        return "WifiChooseFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }


    @Override
    public void showWifiName(String wifiName) {
        // A name counts as unusable when it is empty or equals "<unknown ssid>" or "0x" ignoring
        // case. In that case the typed-name field and a permission tip replace the label.
        if (!wifiName.toLowerCase().equals("<unknown ssid>") && !wifiName.toLowerCase().equals("0x") && !TextUtils.isEmpty(wifiName)) {
            wifiNameEdit.setVisibility(View.GONE);
            wifiNameView.setVisibility(View.VISIBLE);
            wifiNameView.setText(wifiName);
            wifiIcon.setImageResource(R.drawable.config_ty_wifi_selected);
            // Keeps the password cursor at the end of any existing text.
            if (!TextUtils.isEmpty(wifiPwdEdit.getText())) {
                wifiPwdEdit.setSelection(wifiPwdEdit.getText().toString().length());
            }
            permissionTip.setVisibility(View.GONE);
            switchWifiView.setVisibility(View.VISIBLE);
            wifiValid = true;
        } else {
            wifiNameView.setVisibility(View.GONE);
            wifiNameView.setText("");
            wifiNameEdit.setVisibility(View.VISIBLE);
            wifiNameEdit.setEnabled(true);
            // The edit field is enabled, focused and cleared so the user can type the name.
            wifiNameEdit.requestFocus();
            wifiNameEdit.setText("");
            permissionTip.setVisibility(View.VISIBLE);
            permissionTip.setText(R.string.wifi_permission_tips);
            // Builds the tip followed by the link text, trimmed and with one trailing space added.
            // The span runs from the tip's length up to just before that space. For example, a
            // 10-character tip and a 4-character link give a 15-character string with the span
            // over 10 to 14.
            String strTip = permissionTip.getText().toString() + getString(R.string.wifi_to_open_permission);
            SpannableString spannableString = new SpannableString(strTip.trim() + " ");

            int start = permissionTip.getText().toString().length();
            spannableString.setSpan(new PermissionSpan(), start, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod makes the span respond to taps, and the transparent highlight
            // hides the press colour.
            permissionTip.setMovementMethod(LinkMovementMethod.getInstance());
            permissionTip.setHighlightColor(Color.TRANSPARENT);
            permissionTip.setText(spannableString);
            switchWifiView.setVisibility(View.GONE);
            wifiValid = false;
        }
    }


    /**
     * Clickable link inside the permission tip, drawn in the primary blue without an underline.
     */
    public class PermissionSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Ignored when the presenter cannot request. Otherwise the flag is set before asking
            // for fine location with request code 222.
            if (!presenter.canRequestLocationPermission()) {
                return;
            }
            locationPermissionGranted = true;
            presenter.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222);
        }
    }

    @Override
    public void openWifiSettings() {
        Wifi.openWifiSettings();
    }

    @Override
    public void showNoWifiTip() {
        // Clears the typed name and shows the no-Wi-Fi tip in place of the switch-network link;
        // wifiValid is left unchanged.
        wifiNameEdit.requestFocus();
        wifiNameEdit.setText("");
        permissionTip.setVisibility(View.VISIBLE);
        permissionTip.setText(R.string.ty_ez_current_no_wifi);
        switchWifiView.setVisibility(View.GONE);
    }


    @Override
    public String getWifiName() {
        // Typed text wins. With the edit field empty, the label's detected name is returned, which
        // is empty if none was shown.
        return TextUtils.isEmpty(wifiNameEdit.getText().toString()) ? wifiNameView.getText().toString() : wifiNameEdit.getText().toString();
    }

    @Override
    public String getWifiPassword() {
        return wifiPwdEdit.getText().toString();
    }

    @Override
    public void setWifiPassword(String password) {
        wifiPwdEdit.setText(password);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return for request code 1315, the fine-location request is repeated if the presenter
        // still allows it.
        if (requestCode == 1315) {
            if (presenter.canRequestLocationPermission()) {
                presenter.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222);
            }
        }
    }

    /**
     * Created along with the fragment and used for the delayed scrolls in the focus handlers.
     */
    private Handler handler = new Handler();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view, and so its presenter, was
        // created.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Clears the scroll view so a delayed scroll still pending finds null and skips.
        scrollView = null;
    }
}
