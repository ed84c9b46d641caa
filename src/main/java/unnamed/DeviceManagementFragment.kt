/*
 * Screen fragment for managing devices: it shows the non-shared HomeItemUIBeans in a
 * DragRecyclerView, where a tap toggles an item's selection, a hold starts a drag, a button
 * triggers removal, and back offers to save the new order. The presenter pushes lists in through
 * updateDeviceList. setDeviceList then filters them, marks any preselected id, sorts them by
 * clientSortId from highest to lowest, refreshes the adapter and switches the empty view.
 * deviceList is the one instance handed to the adapter, so it changes in place and is followed by
 * notifications. The activity must be stored (onAttach or setActivity) before onActivityCreated
 * builds the presenter. selectedUiBeanId must be set before the first list arrives, since
 * setDeviceList reads it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.homepage.api.AbsHomepageService
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.IDeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.IDeviceManagementFragment
import com.tuya.smart.homepage.device.management.widget.DragRecyclerView
import com.tuya.smart.homepage.device.management.widget.HoldTouchHelper
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager

import java.util.Comparator

class DeviceManagementFragment : BaseFragment2(), IDeviceManagementFragment {
    /**
     * The same instance is given to the adapter; it is cleared, refilled and sorted in place,
     * never replaced.
     */
    private val deviceList = ArrayList<HomeItemUIBean>()
    private lateinit var deviceManagementPresenter: DeviceManagementPresenter
    private lateinit var activity: DeviceManagementActivity
    private val sortComparator = HomeItemSortComparator()
    /**
     * Id of an item to preselect on the next list; reset to "" after the first non-null list, so
     * it applies only once.
     */
    private lateinit var selectedUiBeanId: String
    /**
     * Loaded in onActivityCreated and used only by the grid layout's scroll handling.
     */
    private lateinit var shake: Animation

    /**
     * Stores the activity like onAttach does; the cast fails for any other activity type.
     */
    fun setActivity(activity: IDeviceManagementActivity) {
        this.activity = activity as DeviceManagementActivity
    }

    /**
     * The presenter is created first because reloadHome, the remove button handler and
     * initRecyclerView all use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        deviceManagementPresenter = DeviceManagementPresenter(activity, this)
        shake = AnimationUtils.loadAnimation(context, R.anim.homepage_device_management_anim_device_card_shake)
        deviceManagementPresenter.reloadHome()
        view?.findViewById<TextView>(R.id.tvRemoveDevices)!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            deviceManagementPresenter.confirmRemove()
        }
        initRecyclerView()

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as DeviceManagementActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    val layoutId: Int
        get() = R.layout.homepage_device_management_fragment

    private fun initRecyclerView() {
        val recyclerView = view?.findViewById<DragRecyclerView>(R.id.rlDragRecyclerView)!!
        recyclerView.setHasFixedSize(false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.setDragEnabled(true).setHoldEnabled(true).setOnItemTouchEvent(object : HoldTouchHelper.OnItemTouchEvent {
            // A long hold hands the holder to DragRecyclerView to begin dragging.
            override fun onItemHold(parent: RecyclerView?, itemView: RecyclerView.ViewHolder?, position: Int) {
                (parent as DragRecyclerView).startDrag(itemView)
            }

            override fun onItemClick(parent: RecyclerView?, itemView: RecyclerView.ViewHolder?, position: Int) {
                // Clicks on positions past the list end are ignored.
                if (position >= deviceList.size) {
                    return
                }
                val bean = deviceList[position]
                // The presenter decides whether the toggle took effect; only then is that single
                // item rebound.
                if (deviceManagementPresenter.toggleItem(bean)) {
                    recyclerView.adapter?.notifyItemChanged(position)
                }
                println("onItemClick--position:$position")
            }
        })
        // TYPE_FEW gets a single-column list with FewDeviceAdapter; any other style gets a
        // two-column grid with spacing and the shake effect.
        if (deviceManagementPresenter.getStyle() == Style.TYPE_FEW) {
            recyclerView.layoutManager = CatchLinearLayoutManager(activity)
            recyclerView.setDragAdapter(FewDeviceAdapter(activity, deviceList))
        } else {
            val context = AppContextHolder.getApplication()
            val itemSpacing = context.resources.getDimensionPixelOffset(com.tuya.smart.homepage.R.dimen.dp_7)
            val columnSpacing = context.resources.getDimensionPixelOffset(com.tuya.smart.homepage.R.dimen.dp_6)
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(itemSpacing, columnSpacing))

            recyclerView.setDragAdapter(GridDeviceAdapter(activity, deviceList))
            val layoutManager = recyclerView.layoutManager
            // When scrolling stops, the shake starts on whichever cards are now on screen, so
            // cards scrolled into view also shake.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        startShakeOnVisibleItems(layoutManager)
                    }
                }
            })

        }
    }

    /**
     * Example: first visible 2 and last 5 start the animation on positions 2 to 5; positions with
     * no attached view are skipped by the safe call.
     */
    private fun startShakeOnVisibleItems(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager is GridLayoutManager) {
            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
            println("firstItemPosition:$firstItemPosition  lastItemPosition:$lastItemPosition")
            if (firstItemPosition > lastItemPosition) {
                return
            }
            for (i in firstItemPosition..lastItemPosition) {
                val view = layoutManager.findViewByPosition(i)
                view?.startAnimation(shake)
            }
        }
    }

    override fun updateDeviceList(homeItemUIBeans: MutableList<HomeItemUIBean>?) {
        setDeviceList(homeItemUIBeans)
    }

    /**
     * Removes the selection marker from every item; called on destroy.
     */
    override fun clearItemTags() {
        if (deviceList.size > 0) {
            for (bean in deviceList) {
                bean.tag = null
            }
        }
    }

    override fun refreshAdapter() {
        // If the view is already gone, the !! throws and the catch turns the call into a no-op.
        try {
            val recyclerView = view?.findViewById<DragRecyclerView>(R.id.rlDragRecyclerView)!!
            recyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun showMessage(text: String) {
        activity.showMessage(text)
    }

    override fun setRemoveButtonEnabled(enabled: Boolean) {
        try {
            val removeButton = view?.findViewById<TextView>(R.id.tvRemoveDevices)
            removeButton?.isEnabled = enabled
        } catch (e: Exception) {
        }
    }

    /**
     * Entry point for every list from the presenter via updateDeviceList.
     */
    private fun setDeviceList(list: MutableList<HomeItemUIBean>?) {
        if (isDetached) {
            return
        }
        deviceList.clear()
        if (list != null) {
            for (bean in list) {
                // Shared devices are left out of this screen.
                if (bean.isShared) {
                    continue
                }
                // The preselected item is marked and also registered with the presenter, so both
                // sides agree it is selected.
                if (TextUtils.equals(bean.id, selectedUiBeanId)) {
                    bean.tag = true
                    deviceManagementPresenter.selectItem(bean)
                }
                deviceList.add(bean)
            }
            selectedUiBeanId = ""
        }
        if (deviceList.size > 1) {
            // Sorting is skipped for lists of zero or one item.
            deviceList.sortWith(sortComparator)
        }
        val recyclerView = view?.findViewById<DragRecyclerView>(R.id.rlDragRecyclerView)!!
        recyclerView.adapter?.notifyDataSetChanged()
        // With no items, the empty view is shown, the remove button is hidden and the activity is
        // told there are no devices; otherwise the reverse.
        if (deviceList.size <= 0) {
            showEmptyView()
            activity.setHasDevices(false)
            val removeButton = view?.findViewById<TextView>(R.id.tvRemoveDevices)!!
            removeButton.visibility = View.GONE
        } else {
            hideEmptyView()
            activity.setHasDevices(true)
            val removeButton = view?.findViewById<TextView>(R.id.tvRemoveDevices)!!
            removeButton.visibility = View.VISIBLE
        }

    }

    override val fragmentTag: String
        get() = TAG

    fun saveDeviceOrder() {
        deviceManagementPresenter.saveSortOrder(deviceList)
    }

    /**
     * Presenter cleanup runs before the item tags are reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceManagementPresenter.onDestroy()
        clearItemTags()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Refreshes the homepage through the service lookup when the service is found, then closes the
     * activity.
     */
    override fun finishHomePage() {
        DeviceManagementTracker.trackEvent()
        val homepageService: AbsHomepageService? = MicroServiceManager.getInstance()
                .findServiceByName(AbsHomepageService::class.java.name)
        homepageService?.refreshHomepage()
        activity.finishActivity()
    }

    /**
     * Device events only record a tracking event here.
     */
    override fun onDeviceEvent(action: String?, id: String?) {
        DeviceManagementTracker.trackEvent()
    }

    fun showEmptyView() {
        view?.findViewById<RelativeLayout>(R.id.rlEmptyView)!!.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        view?.findViewById<RelativeLayout>(R.id.rlEmptyView)!!.visibility = View.GONE
    }

    fun handleBackPress() {
        val recyclerView = view?.findViewById<DragRecyclerView>(R.id.rlDragRecyclerView)!!
        // With a changed order, Save tracks and saves but does not call goBack here; Not save
        // leaves through goBack.
        if (recyclerView.isOrderChanged()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    "",
                    getString(R.string.fm_whether_to_save_the_order_change),
                    getString(R.string.save),
                    getString(R.string.not_save),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            DeviceManagementTracker.trackSaveOrder(activity)
                            saveDeviceOrder()
                        }

                        override fun onCancelClick() {
                            activity.goBack()
                        }
                    })
        } else {
            activity.goBack()
        }
    }

    fun setSelectedUiBeanId(uiBeanId: String) {
        this.selectedUiBeanId = uiBeanId
    }

    companion object {
        /**
         * Returned as this fragment's fragmentTag.
         */
        private var TAG = "DeviceManagementFragment"
    }

    /**
     * Orders by clientSortId from highest to lowest: lhs 5 against rhs 3 returns -1, so 5 comes
     * first; equal ids return 0, and the stable sort keeps their incoming order.
     */
    class HomeItemSortComparator : Comparator<HomeItemUIBean> {
        override fun compare(lhs: HomeItemUIBean, rhs: HomeItemUIBean): Int {
            if (rhs.clientSortId > lhs.clientSortId)
                return 1
            if (rhs.clientSortId == lhs.clientSortId)
                return 0
            return -1
        }
    }
}
