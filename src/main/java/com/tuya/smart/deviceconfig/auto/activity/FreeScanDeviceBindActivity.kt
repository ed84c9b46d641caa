package com.tuya.smart.deviceconfig.auto.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import unnamed.ActivatorUtils
import unnamed.BindDeviceManager
import unnamed.DeviceActivator

/**
 * Pairs one device the search page found ("configBean") over Bluetooth into the current home; the
 * outcome is kept in BindDeviceManager and "configStatus" tells the search page whether it worked.
 */
class FreeScanDeviceBindActivity : unnamed.HostActivity() {
    private lateinit var activator: DeviceActivator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.search_config_adding) })
        val bean = JSON.parseObject(intent.getStringExtra("configBean"), DeviceScanConfigBean::class.java)
        BindDeviceManager.getInstance().release()
        activator = DeviceActivator(this, SafeHandler {
            if (it.what == 3 || it.what == 4) {
                setResult(RESULT_OK, Intent().putExtra("configStatus", it.what == 3))
                finish()
            }
            true
        })
        activator.startBleConfig(ActivatorUtils.getCurrentFamilyId(), bean.uuid)
    }

    override fun onDestroy() {
        activator.stopActivators()
        super.onDestroy()
    }
}
