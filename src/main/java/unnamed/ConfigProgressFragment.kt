/*
 * Shows the progress of a device network configuration and starts that configuration from the
 * fragment's arguments. initPresenter builds the presenter and passes it the values that the
 * chosen ConfigMode needs. The presenter then calls back into the view methods here: they update
 * the percentage text, move the StepGroup indicator and swap the top image with a short
 * slide-and-fade. They also end the screen on success or failure by setting a result, opening a
 * failure activity or showing a dialog. A single-thread executor loops a swap between two tip
 * texts until onDestroy shuts it down.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.viewutil.ProgressImage
import com.tuya.smart.deviceconfig.viewutil.StepGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import android.widget.TextView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class ConfigProgressFragment : PresenterFragment<ConfigProgressPresenter>(), ConfigProgressContract.View {
    private lateinit var mainImage: ProgressImage
    private lateinit var stepGroup: StepGroup
    private lateinit var tvProgress: TextView
    private lateinit var tvTip1: TextView
    private lateinit var tvTip2: TextView
    /**
     * One worker thread and an unbounded queue, so tip-animation runs execute one at a time. With
     * an unbounded queue, DiscardOldestPolicy only comes into play after shutdown. Once shut down,
     * that policy drops new tasks without throwing, so a late execute call is silently ignored.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), Executors.defaultThreadFactory(), ThreadPoolExecutor.DiscardOldestPolicy())
    companion object {
        // Companion field shared by every instance; initViews hands it to the StepGroup once the
        // group has been laid out.
        val STEPS: ArrayList<StepGroup.StepData> = arrayListOf(
                StepGroup.StepData(R.drawable.config_progress_step1, R.string.config_progress_step1),
                StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step2),
                StepGroup.StepData(R.drawable.config_progress_step3, R.string.config_progress_step3)
        )


        // The bundle becomes the fragment's arguments, and loadConfigArguments reads the config
        // keys from it.
        fun newInstance(bundle: Bundle?): ConfigProgressFragment {
            val fragment = ConfigProgressFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.config_fragment_progress

    /**
     * context!! throws if the fragment is not attached. Loading the arguments right here means
     * configuration starts as soon as the presenter exists.
     */
    override fun initPresenter() {
        presenter = ConfigProgressPresenter(this.context!!, this)
        loadConfigArguments()
    }

    /**
     * 加载配网所需参数
     */
    fun loadConfigArguments() {
        // Does nothing if the presenter or the arguments are null.
        presenter?.let { presenter->
            arguments?.let { arguments ->
                val ssid = arguments.getString("wifi_ssid")
                val wifiPass = arguments.getString("wifi_pass")
                val token = arguments.getString("config_token")
                val uuid = arguments.getString("config_uuid")
                val gwId = arguments.getString("config_gwid")
                // Precondition: "config_mode" must be present and hold a ConfigMode, otherwise
                // this cast throws.
                val mode = arguments.getSerializable("config_mode") as ConfigMode
                val wnGwBean: HgwBean? = arguments.getParcelable<HgwBean>("config_gwinfo")
                val meshInfo: String? = arguments.getString("config_mesh_info")

                // Each mode needs its own set of arguments, and values it doesn't use are passed
                // as null. If a required value is missing or empty, or the mode matches no branch,
                // startConfig is never called and the screen stays idle.
                when(mode) {
                    ConfigMode.EZ, ConfigMode.AP, ConfigMode.QC -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            presenter.startConfig(ssid, wifiPass, token, null, null, null, null, mode)
                        }
                    }

                    ConfigMode.ZIGSUB, ConfigMode.SUB433 -> {
                        if (!gwId.isNullOrEmpty()) {
                            presenter.startConfig(null, null, null, null, gwId, null, null, mode)
                        }
                    }

                    ConfigMode.QRCODE, ConfigMode.BLE -> {
                        if (!uuid.isNullOrEmpty()) {
                            presenter.startConfig(null, null, null, uuid, null, null, null, mode)
                        }
                    }

                    // Only the gateway bean is checked here; the token is passed on even when it
                    // is null.
                    ConfigMode.WN -> {
                        if(wnGwBean != null) {
                            presenter.startConfig(null, null, token, null, null, null, wnGwBean, mode)
                        }
                    }

                    // Needs all three of ssid, token and uuid, so a missing uuid blocks this mode
                    // even when the Wi-Fi values are present.
                    ConfigMode.BLE_WIFI -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty() && !uuid.isNullOrEmpty()) {
                            presenter.startConfig(ssid, wifiPass, token, uuid, null, null, null, mode)
                        }
                    }

                    // The mesh info may be null and is passed as is; only ssid and token are
                    // required.
                    ConfigMode.MESH_GW -> {
                        if(!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            presenter.startConfig(ssid, wifiPass, token, null, null, meshInfo, null, mode)
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 停止配网
     */
    fun stopConfig() {
        // Safe call, so calling this before initPresenter has set the presenter does nothing.
        presenter?.cancelConfig()
    }

    override fun initViews() {
        // Precondition: the view must already exist, and each !! throws if the layout lacks one of
        // these ids.
        val root = view!!
        mainImage = root.findViewById<ProgressImage>(R.id.mainImage)!!
        stepGroup = root.findViewById<StepGroup>(R.id.stepGroup)!!
        tvProgress = root.findViewById<TextView>(R.id.tvProgress)!!
        tvTip1 = root.findViewById<TextView>(R.id.tvTip1)!!
        tvTip2 = root.findViewById<TextView>(R.id.tvTip2)!!
        // The first tip swap starts 3000 ms after the views are set up; if the view is gone by
        // then, postDelayed posts nothing.
        postDelayed( {
            runTipAnimation()
        }, 3000)
        mainImage.setImageAndStart(R.drawable.config_progress_image_top1)
        // Step data is set on the first global layout, when the StepGroup has its size. The
        // listener then removes itself so this happens only once.
        stepGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                stepGroup.setStepData(STEPS)
                stepGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun updateProgress(progress: Long) {
        // Shows the value as a percentage, for example 42 gives "42%".
        tvProgress?.text = "${progress}%"
    }

    override fun onStepOneDone() {
        showStep(1)
        animateMainImage(R.drawable.config_progress_image_top2)
    }

    /**
     * The step-three display is delayed by 1000 ms after the callback.
     */
    override fun onStepThreeStart() {
        postDelayed( {
            showStep(3)
            animateMainImage(R.drawable.config_progress_image_top3)
        }, 1000)
    }

    /**
     * Waits 1500 ms so the final step and image are visible before the screen changes.
     */
    override fun onConfigSuccess() {
        postDelayed({
            showStep(5)
            animateMainImage(R.drawable.config_progress_image_top3)
            val presenter = this.presenter!!
            // In MESH_GW mode the activity is finished with result code 101 and the sub-device
            // list as a JSON string. If that list is null, nothing happens. Other modes call
            // showConfigResult on whichever of the two host activity types is present; a safe cast
            // that fails does nothing.
            if (presenter.getConfigMode() == ConfigMode.MESH_GW) {
                val meshDeviceResultList = presenter.getMeshDevices()
                if (meshDeviceResultList != null) {
                    val intent = Intent()
                    intent.putExtra("mesh_success_device", JSONObject.toJSONString(meshDeviceResultList))
                    activity?.setResult(101, intent) //网关配网会返回创建成功的子设备列表
                    activity?.finish()
                }
            } else {
                (activity as? DeviceConfigAndResultActivity)?.showConfigResult()
                (activity as? DeviceQRCodeConfigActivity)?.showConfigResult()
            }
        }, 1500)

    }

    /**
     * Opens the failure screen with the OTHER type and the presenter's error code, then closes
     * this activity.
     */
    override fun onConfigError(errorCode: ConfigErrorCode) {
        BleWifiOrAPConfigFailureActivity.start(context, BleWifiOrAPConfigFailureActivity.FailureType.OTHER, errorCode)
        activity?.finish()
    }

    /**
     * Same as onConfigError but with the NOT_FOUND_ROUTER failure type.
     */
    override fun onRouterNotFound(errorCode: ConfigErrorCode) {
        BleWifiOrAPConfigFailureActivity.start(context, BleWifiOrAPConfigFailureActivity.FailureType.NOT_FOUND_ROUTER, errorCode)
        activity?.finish()
    }

    override fun showConfigFailedDialog() {
        // The confirm handler opens ConfigAllDMSActivity and finishes the current activity. The
        // cancel handler fetches the FAQ domain and opens the help dialog once it arrives.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, getString(R.string.ty_simple_confirm_title), getString(R.string.ty_ez_status_failed_android), getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), false, object : BooleanConfirmAndCancelListener {
            override fun onConfirm(data: Any?): Boolean {
                activity?.let { it ->
                    if (it is Activity) {
                        it.startActivity(Intent(it, ConfigAllDMSActivity::class.java))
                    } else {
                        Intent(it, ConfigAllDMSActivity::class.java).also { intent ->
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            it.startActivity(intent)
                        }
                    }
                }
                activity?.finish()
                return true
            }

            override fun onCancel(data: Any?): Boolean {
                requestFaqDomain()
                return false
            }
        })
    }

    override fun showBluetoothFailedDialog() {
        // Same flow as showConfigFailedDialog, but with the Bluetooth failure title and message.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, getString(R.string.bluetooth_on_failure), getString(R.string.bluetooth_on_failure_ex), getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), false, object : BooleanConfirmAndCancelListener {
            override fun onConfirm(data: Any?): Boolean {
                activity?.let { it ->
                    if (it is Activity) {
                        it.startActivity(Intent(it, ConfigAllDMSActivity::class.java))
                    } else {
                        Intent(it, ConfigAllDMSActivity::class.java).also { intent ->
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            it.startActivity(intent)
                        }
                    }
                }
                activity?.finish()
                return true
            }

            override fun onCancel(data: Any?): Boolean {
                requestFaqDomain()
                return false
            }
        })
    }

    override fun onQrConfigError() {
        (activity as? DeviceQRCodeConfigActivity)?.onConfigFailure()
    }

    /**
     * The EZ mode's type value is passed as the failure code, so the failure screen knows which
     * mode failed.
     */
    override fun onEzConfigFailed(errorInfo: String?, count: String?) {
        finishWithFailure(ConfigMode.EZ.type, errorInfo, count)
    }

    override fun onApConfigFailed(errorInfo: String?, count: String?) {
        finishWithFailure(ConfigMode.AP.type, errorInfo, count)
    }

    /**
     * Starts the failure screen with the code, count and error text, then finishes the hosting
     * activity.
     */
    private fun finishWithFailure(code: Int, errorInfo: String?, count: String?) {
        ConfigFailureActivity.start(activity, code, count, errorInfo)
        activity?.finish()
    }

    /**
     * The confirm handler finishes the activity. The cancel handler reads a stored FAQ URL from
     * preferences instead of querying the domain, as the other dialogs do.
     */
    override fun showFailureIcon() {
        if (activity != null) {
            FamilyDialogUtils.showCustomViewDialog(activity, "", "", LayoutInflater.from(activity).inflate(R.layout.config_failure_icon_layout, null), getString(R.string.ty_ez_help), getString(R.string.ty_ez_status_failed_know), object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    activity?.let {
                        it.finish()
                    }
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    val url = PreferencesUtil.getString("common_config_faq")
                    showHelpDialog(url)
                    return false
                }
            })
        }
    }

    /**
     * Both handlers finish the activity, so either button leaves the configuration screen.
     */
    override fun showConfigFailureTips() {
        FamilyDialogUtils.showCustomViewDialog(activity, getString(R.string.config_failure_title), "", LayoutInflater.from(activity).inflate(R.layout.config_failure_tips_layout, null), "", getString(R.string.config_failure_try_again), object : BooleanConfirmAndCancelListener {
            override fun onConfirm(data: Any?): Boolean {
                activity?.let { it.finish() }
                return true
            }

            override fun onCancel(data: Any?): Boolean {
                activity?.let { it.finish() }
                return false
            }

        })
    }

    /**
     * 请求faq domain
     */
    private fun requestFaqDomain() {
        // The loading indicator is shown before the query and dismissed in both callbacks. On
        // success the returned domain is shown as the help page; on error the message is shown as
        // a toast.
        DeviceManagementTracker.showLoading(activity)
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", object : IQurryDomainCallback {
            override fun onSuccess(domain: String) {
                DeviceManagementTracker.dismissLoading()
                showHelpDialog(domain)
            }

            override fun onError(code: String, error: String) {
                DeviceManagementTracker.dismissLoading()
                ToastHelper.showToast(activity, error)
            }
        })
    }

    private fun showHelpDialog(url: String) {
        HelpDialogUtils.showDialog(activity, url, getString(R.string.ty_ez_help))
    }

    /**
     * shutdownNow interrupts the tip worker while it sleeps or waits on a latch. The resulting
     * exception is caught in the runnable, which ends the loop.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        executor.shutdownNow()
    }

    //动画
    private fun animateMainImage(resId: Int) {
        // Any running animation on the image is cancelled first, so quick step changes don't
        // stack. The image then moves up half its height and fades out over 250 ms; for a 400 px
        // image, translationY goes to -200.
        mainImage.let {
            val animator = it.animate()
            animator.cancel()
            animator.translationY(-it.height.toFloat() / 2)
            animator.alpha(0.0f)
            animator.setDuration(250)
            // The listener receives the image and the new drawable id, which it applies when the
            // fade ends.
            animator.setListener(ProgressImageAnimationListener(it, resId))
            animator.start()
        }
    }

    /**
     * Only onAnimationEnd acts: it puts the new drawable on the image and starts it. The other
     * callbacks are left empty.
     */
    private class ProgressImageAnimatorListener constructor(val image: ProgressImage?, val resId: Int) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            image?.setImageAndStart(resId)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Safe call on stepGroup, which is lateinit, so the check has no effect once initViews has
     * run.
     */
    private fun showStep(step: Int) {
        stepGroup?.setCurrentStep(step)
    }

    /**
     * 循环切换两条提示文字,直到线程池关闭
     */
    private fun runTipAnimation() {
        // One loop cycle is two 250 ms animations, each followed by a 2750 ms pause, so about 6000
        // ms. The latches make the worker wait until both views have finished each animation
        // before it continues.
        val runnable = object : Runnable {
            override fun run() {
                try {
                    // Two counts, one per tip view, each counted down when that view's animation
                    // ends.
                    val latch = CountDownLatch(2)
                    // Views are animated only on the UI thread. Tip 1 slides up one height and
                    // fades out, while tip 2 slides up and fades in.
                    UiThreadUtils.runOnUiThread {
                        tvTip1?.let {
                            it.animate()?.apply {
                                setDuration(250)
                                translationYBy(-tvTip1.height.toFloat())
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        latch.countDown()
                                    }
                                })
                                alpha(0f)
                                start()
                            }
                        }
                        tvTip2?.let {
                            it.animate()?.apply {
                                setDuration(250)
                                translationYBy(-tvTip2.height.toFloat())
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        latch.countDown()
                                    }
                                })
                                alpha(1f)
                                start()
                            }
                        }
                    }
                    latch.await()

                    val latch1 = CountDownLatch(2)
                    UiThreadUtils.runOnUiThread {
                        // Tip 1 is placed one height below its rest position, so the next upward
                        // slide brings it back to zero.
                        tvTip1?.setTranslationY(tvTip1?.height?.toFloat() ?: 0f)
                    }
                    Thread.sleep(2750)
                    // Tip 1 slides back to zero and fades in, while tip 2 moves up a further
                    // height and fades out.
                    UiThreadUtils.runOnUiThread {
                        tvTip1?.let {
                            it.animate()?.apply {
                                setDuration(250)
                                translationYBy(-tvTip1.height.toFloat())
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        latch1.countDown()
                                    }
                                })
                                alpha(1f)
                                start()
                            }
                        }
                        tvTip2?.let {
                            it.animate()?.apply {
                                setDuration(250)
                                translationYBy(-tvTip2.height.toFloat())
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        latch1.countDown()
                                    }
                                })
                                alpha(0f)
                                start()
                            }
                        }
                    }
                    latch1.await()

                    UiThreadUtils.runOnUiThread {
                        // Tip 2's translation is reset to zero before the next cycle.
                        tvTip2?.setTranslationY(0f)
                    }

                    Thread.sleep(2750)
                    // Queues the same runnable again to repeat the cycle, unless onDestroy has
                    // already shut the executor down.
                    if (!executor.isShutdown) {
                        executor.execute(this)
                    }
                } catch (errors: Exception) {

                }
            }
        }

        executor.execute(runnable)
    }

    /**
     * Posts on the fragment's view, so nothing is scheduled when the view is null.
     */
    private fun postDelayed(function: () -> Unit, delay: Long) {
        view?.let {
            it.postDelayed(function, delay)
        }
    }
}
