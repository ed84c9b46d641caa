package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.graphics.drawable.Animatable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * The pairing page's top image: shows a frame and starts it when it is animated.
 */
class ProgressImage(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setImageAndStart(resId: Int) {
        setImageResource(resId)
        (drawable as? Animatable)?.start()
    }
}
