/*
 * Drives the device management screen. It keeps an ordered list of items checked for removal and
 * updates the title and remove button as the selection changes. After the user confirms, it hands
 * the list to MultiDeviceAndGroupRemoveManager. It also turns a reordered item list into biz id
 * beans for the model to save. Model results arrive as handler messages, which handleMessage
 * routes to the fragment by comparing them with the model's message codes. The model is built on
 * this presenter's mHandler and is released in onDestroy.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.device.management.manager.MultiDeviceAndGroupRemoveManager
import com.tuya.smart.homepage.device.management.view.IDeviceManagementFragment
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import java.util.LinkedList

class DeviceManagementPresenter(ctx: Context, fragment: IDeviceManagementFragment) : BasePresenter() {

    private val model: DeviceManagementModel
    private val context: Context = ctx
    private val fragment: IDeviceManagementFragment
    /**
     * Checked items in removal order, with sub-devices placed at the front. toggleItem caps it at
     * 9 entries.
     */
    private var checkedItems = LinkedList<HomeItemUIBean>()
    companion object

    private var removeManager: MultiDeviceAndGroupRemoveManager

    init {
        this.fragment = fragment
        removeManager = MultiDeviceAndGroupRemoveManager()
        model = DeviceManagementModel(ctx, mHandler)
    }

    fun toggleItem(clickedItem: HomeItemUIBean): Boolean {
        // With 9 items checked, clicking a new one shows a toast and returns false without
        // touching its tag. Clicking an already checked item still passes, so it can be unchecked.
        if (checkedItems.size >= 9 && !checkedItems.contains(clickedItem)) {
            ToastHelper.showToast(
                context,
                context.getString(R.string.ty_device_sort_delete_max)
            )
            return false
        }
        // The tag holds the item's checked state. A null tag counts as unchecked, so the first
        // click sets it to true.
        if (clickedItem.tag == null) {
            clickedItem.tag = true
        } else {
            clickedItem.tag = !(clickedItem.tag as Boolean)
        }

        if (clickedItem.tag as Boolean) {
            selectItem(clickedItem)
        } else {
            deselectItem(clickedItem)
        }
        fragment.setRemoveButtonEnabled(if (checkedItems.size > 0) true else false)
        return true
    }

    fun reloadHome() {
        model.loadCurrentHome()
    }

    fun selectItem(item: HomeItemUIBean) {
        // If a device bean cannot be found, the item is not added, and the button and title are
        // left unchanged.
        if (!item.isGroup) {
            val deviceBean =
                TuyaHomeSdk.getDataInstance().getDeviceBean(
                    BizIdHelper.toDevId(
                        item.id
                    )
                )
                    ?: return
            // Sub-devices are queued ahead of the other selected items
            if (deviceBean.isZigBeeSubDev || deviceBean.is433SubDev || deviceBean
                    .isInfraredSubDev
            ) {
                checkedItems.addFirst(item)
            } else {
                checkedItems.add(item)
            }
        } else {
            checkedItems.add(item)
        }

        fragment.setRemoveButtonEnabled(checkedItems.size > 0)
        updateTitle()
    }

    /**
     * While anything is checked, the title is the selected-text string formatted with the count,
     * so 3 checked items shows 3. At 0 it falls back to the plain screen title.
     */
    private fun updateTitle(){
        if (checkedItems.size > 0) {
            val title = context.resources
                .getString(R.string.homepage_device_selected_text, checkedItems.size)
            fragment.showMessage(title)
        } else {
            val title = context.resources.getString(R.string.homepage_device_management_title)
            fragment.showMessage(title)
        }
    }

    fun confirmRemove() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context, context.getString(
                R.string.device_group_confirm_remove
            ),
            context.getString(R.string.device_group_confirm_removeDetail),
            context.getString(R.string.ty_confirm),
            context.getString(R.string.ty_cancel), true,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    // Only confirm starts removal; cancel leaves the selection as it is.
                    removeSelected()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
    }

    fun deselectItem(item: HomeItemUIBean) {
        if (checkedItems.contains(item)) {
            checkedItems.remove(item)
        }
        updateTitle()
    }


    fun getStyle(): Style {
        return model.getStyle()!!
    }

    fun removeSelected() {
        // An empty selection starts no tracker and makes no manager call.
        if (checkedItems.size <= 0) {
            return
        }

        DeviceManagementTracker.start(context)
        removeManager.removeItems(checkedItems, object : MultiDeviceAndGroupRemoveManager.DeviceRemoveResult {
            override fun onSuccess(successCount: Int, failCount: Int) {
                try {
                    // Each callback returns early once the activity is finishing. The catch also
                    // absorbs a failed cast when the context is not an Activity, so result
                    // handling is skipped in that case.
                    if ((context as Activity).isFinishing) return
                    DeviceManagementTracker.stop()
                    updateTitle()
                } catch (e: Exception) {
                }
            }

            override fun onFail(failItems: ArrayList<HomeItemUIBean>) {
                try {
                    if ((context as Activity).isFinishing) return
                    DeviceManagementTracker.stop()
                    L.i("DeviceManagementPresenter", "removeDevices--onFail:$failItems")
                    updateTitle()
                    fragment.clearItemTags()
                    fragment.refreshAdapter()
                    fragment.setRemoveButtonEnabled(checkedItems.size > 0)
                    if (failItems.size <= 0) {
                        return
                    }
                    // Each failed title is followed by a full-width comma, and the last character
                    // is then cut off. For example, titles A and B give A，B. Items without a title
                    // are left out.
                    val builder = StringBuilder()
                    for (uiBean in failItems) {
                        if (uiBean.title == null) continue
                        builder.append(uiBean.title + "，")
                    }
                    val names = builder.toString().substring(0, builder.length - 1)
                    FamilyDialogUtils.showConfirmDialog(
                        context,
                        context.getString(R.string.device_blew_remove_fail),
                        names,
                        FamilyDialogUtils.ConfirmListener { })
                } catch (e: Exception) {
                }

            }
        })
    }

    fun saveSortOrder(deviceList: ArrayList<HomeItemUIBean>){
        if (deviceList.size <= 0) return
        val needSortDevList = ArrayList<DeviceAndGroupInHomeBean>()
        // A group becomes its group id converted to a string plus the group type; a device becomes
        // its device id plus the device type. Input order is kept, since that order is what gets
        // saved.
        for (listBean in deviceList) {
            val bean = DeviceAndGroupInHomeBean()
            if (listBean.isGroup){
                bean.setBizId(BizIdHelper.toGroupId(listBean.id).toString())
                bean.setBizType(BizType.GROUP.type)
            }else{
                bean.setBizId(BizIdHelper.toDevId(listBean.id))
                bean.setBizType(BizType.DEVICE.type)
            }
            needSortDevList.add(bean)
        }
        model.saveDeviceOrder(needSortDevList)
    }

    override fun handleMessage(msg: Message): Boolean {
        // The error message carries a Result whose code and text go to the fragment. A successful
        // save closes the page. A data load pushes the current shared item list.
        if (msg.what == model.getOrderNotSavedMessage()){
            val result = msg.obj as Result
            fragment.onDeviceEvent(result.errorCode, result.error)
        }else if (msg.what == model.getOrderSavedMessage()){
            fragment.finishHomePage()
        }else if (msg.what == model.getDataLoadedMessage()){
            fragment.updateDeviceList(FamilyHomeDataManager.getInstance().getItems())
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.onDestroy()
    }
}
