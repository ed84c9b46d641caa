/*
 * Shows why pairing failed and collects feedback about it. onCreate builds both presenters with
 * this activity as their view and has the failure presenter display the "error_info" text with a
 * count line. It then adds one checkbox per feedback option. The submit button passes the pairing
 * mode, category, options, their checked states and the typed text to the feedback presenter.
 * onFeedbackSuccess and onFeedbackFailure write the outcome line.
 */
package com.tuya.smart.deviceconfig.result.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.result.iview.IConfigFailureView
import com.tuya.smart.deviceconfig.result.iview.IFeedbackView
import unnamed.ConfigFailurePresenter
import unnamed.ConfigMode
import unnamed.FeedbackPresenter
import unnamed.HostActivity

/**
 * The failure page of EZ and hotspot pairing: what went wrong, how often pairing has failed, and
 * the feedback form that reports it to the cloud.
 */
class ConfigFailureActivity : HostActivity(), IConfigFailureView, IFeedbackView {
    private lateinit var failurePresenter: ConfigFailurePresenter
    private lateinit var feedbackPresenter: FeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_failure)
        failurePresenter = ConfigFailurePresenter(this)
        feedbackPresenter = FeedbackPresenter(this)
        // A missing extra becomes an empty description. The count line is config_failure_times
        // formatted with the presenter's failureCount.
        failurePresenter.displayFailure(intent.getStringExtra("error_info") ?: "",
            getString(R.string.config_failure_times, failurePresenter.failureCount))
        val options = resources.getStringArray(R.array.config_feedback_options)
        val group = findViewById<LinearLayout>(R.id.ll_feedback_options)!!
        // boxes is built in the same order as options, so checked flag i always belongs to option
        // i when the form is sent.
        val boxes = options.map { option -> CheckBox(this).also { it.text = option; group.addView(it) } }
        findViewById<TextView>(R.id.btn_feedback_submit)!!.setOnClickListener {
            // The mode falls back to EZ's type when the launcher set none. The checked states and
            // the text are read when the button is clicked, not when the page is created.
            feedbackPresenter.submitFeedback(intent.getIntExtra("config_mode", ConfigMode.EZ.type),
                getString(R.string.config_feedback_cate), options, boxes.map { it.isChecked }.toBooleanArray(),
                findViewById<EditText>(R.id.et_feedback)!!.text.toString())
        }
    }

    override fun showFailure(desc: String, failureMsg: String) {
        findViewById<TextView>(R.id.tv_failure_desc)!!.text = desc
        findViewById<TextView>(R.id.tv_failure_count)!!.text = failureMsg
    }

    override fun onFeedbackSuccess() {
        findViewById<TextView>(R.id.tv_feedback_result)!!.setText(R.string.config_feedback_sent)
    }

    override fun onFeedbackFailure() {
        findViewById<TextView>(R.id.tv_feedback_result)!!.setText(R.string.config_feedback_failed)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, mode: Int, count: String?, errorInfo: String?) {
            activity?.startActivity(Intent(activity, ConfigFailureActivity::class.java)
                .putExtra("config_mode", mode).putExtra("failure_count", count).putExtra("error_info", errorInfo))
        }
    }
}
