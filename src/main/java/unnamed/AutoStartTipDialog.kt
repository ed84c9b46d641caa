/*
 * Shows a one-time tip dialog about letting the app start automatically, and remembers under the
 * StorageHelper key "auto_start_dialog_showed" when it should stop appearing. showAutoStartTip
 * exits early while that flag is set. Otherwise it builds the dialog body from an inflated layout
 * whose text is filled in with the app name. AutoStartDialogListener receives the checkbox and
 * reads it only when a button is pressed. Confirming always sets the flag and then asks
 * BackgroundPermissionUtils for the permission. Cancelling sets the flag only if the user ticked
 * the checkbox.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView

import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.hometab.injection.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class AutoStartTipDialog {
    companion object {

        @JvmStatic
        fun showAutoStartTip(context: Context) {
            if (context is Activity && context.isFinishing) {
                return
            }
            // Either listener path can set this flag; once it is true, later calls show nothing.
            if (StorageHelper.getBooleanValue("auto_start_dialog_showed")) {
                return
            }
            val rootView = LayoutInflater.from(context).inflate(R.layout.hometab_auto_start_tip, null)
            val tipView = rootView.findViewById<TextView>(R.id.tv_auto_start_tip)
            // The tip text is a format string whose argument is the app's name.
            val stringResource = context.resources.getString(R.string.hometab_auto_start_tip,
                    context.resources.getString(R.string.app_name))
            tipView.text = stringResource
            val ignoreTipCheckBox = rootView.findViewById<CheckBox>(R.id.cb_ignore_tip)
            // The message argument is empty because the content comes from rootView; the confirm
            // button is labelled as settings and the cancel button as cancel.
            FamilyDialogUtils.showCustomViewDialog(context, context.resources.getString(R.string.hometab_auto_start_title),
                    "",
                    context.resources.getString(R.string.activity_title_setting),
                    context.resources.getString(R.string.ty_cancel),
                    true,
                    rootView,
                    AutoStartDialogListener(ignoreTipCheckBox, context))
        }

        /**
         * Keeps a reference to the checkbox so its checked state is read when a button is tapped,
         * not when the dialog is built.
         */
        class AutoStartDialogListener(private val ignoreTipCheckBox: CheckBox, private val context: Context) : BooleanConfirmAndCancelListener {
            override fun onCancel(data: Any?): Boolean {
                // Without the tick, cancelling leaves the flag unset, so the tip appears again on
                // the next call.
                if (ignoreTipCheckBox.isChecked) {
                    StorageHelper.setBooleanValue("auto_start_dialog_showed", true)
                }
                return true
            }

            override fun onConfirm(data: Any?): Boolean {
                // Confirming suppresses future tips whatever the checkbox state.
                StorageHelper.setBooleanValue("auto_start_dialog_showed", true)
                BackgroundPermissionUtils.requestPermission(context)
                return true
            }
        }
    }
}
