/*
 * Shows an account verification screen whose message names the signed-in user's phone number or
 * email. On the button press it routes to the "change_password" page with the login details passed
 * in by the starting intent. The "username", "countryCode" and "isPhoneType" extras are read once
 * in initViews and reused by the click handler. onCreate must set the content view before
 * initViews and initToolbar, since both look up views in that layout.
 */
package com.tuya.smart.personal.base.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.UrlBuilder;
import unnamed.UrlRouter;
import unnamed.BaseToolbarActivity;

public class AccountVertifyActivity extends BaseToolbarActivity {
    private TextView messageView;
    private String userName;
    private String countryCode;
    private boolean isPhoneType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vertify);
        initViews();
        initToolbar();
        setupHomeAsUp();
    }

    /**
     * Looks up the toolbar only when the base class has none yet, and tints it with the opaque
     * ARGB color 0xFF303030 only if the layout contains R.id.toolbar_top_view.
     */
    @Override
    public void initToolbar() {
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                setToolBarColor(0xFF303030);
            }
        }
    }


    private void setupHomeAsUp() {
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.tv_account_vertify);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = this.getIntent();
        userName = intent.getStringExtra("username");
        countryCode = intent.getStringExtra("countryCode");
        // A missing "isPhoneType" extra reads as false, so the email message and the email route
        // are used.
        isPhoneType = intent.getBooleanExtra("isPhoneType", false);

        if (isPhoneType) {
            String msg = getString(R.string.account_vertify_message_for_phone);
            // String.replace swaps every literal "%s" rather than formatting, and it needs a
            // non-null mobile number here.
            msg = msg.replace("%s", user.getMobile());
            messageView.setText(msg);
        } else {
            String msg = getString(R.string.account_vertify_message_for_email);
            msg = msg.replace("%s", user.getEmail());
            messageView.setText(msg);
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (isPhoneType) {
                    // Both branches build the same extras map and differ only in the "isPhoneType"
                    // value; the map is put under the "obj" key as a Serializable, which HashMap
                    // is, and the page is opened with request code 0.
                    Map<String, Object> map = new HashMap();
                    map.put("username", userName);
                    map.put("countryCode", countryCode);
                    map.put("mode", 3);
                    map.put("isPhoneType", true);
                    map.put("title", AccountVertifyActivity.this.getString(R.string.ty_input_validate_code));
                    Bundle bd = new Bundle();
                    bd.putSerializable("obj", (Serializable) map);
                    UrlRouter.execute(new UrlBuilder(AccountVertifyActivity.this, "change_password").putExtras(bd).setRequestCode(0));
                } else {
                    Map<String, Object> map = new HashMap();
                    map.put("username", userName);
                    map.put("countryCode", countryCode);
                    map.put("mode", 3);
                    map.put("isPhoneType", false);
                    map.put("title", AccountVertifyActivity.this.getString(R.string.ty_input_validate_code));
                    Bundle bd = new Bundle();
                    bd.putSerializable("obj", (Serializable) map);
                    UrlRouter.execute(new UrlBuilder(AccountVertifyActivity.this, "change_password").putExtras(bd).setRequestCode(0));
                }
            }
        });

    }

    @Override
    public String getPageName() {
        return "AccountVertifyActivity";
    }
}
