package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.tuya.smart.deviceconfig.viewutil.ProgressImage

internal class ProgressImageAnimationListener(private val image: ProgressImage, private val frameIndex: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // When the previous animation ends, the image drops 25 units, switches frame, then slides
        // back and fades in over 250 ms.
        image.setTranslationY(25.0f)
        // The listener is cleared so the follow-up animation does not trigger this again.
        image.animate().setListener(null)

        val nextA = image.animate()
        image.setImageAndStart(frameIndex)

        nextA.setDuration(250)
        nextA.translationY(0.0f)
        nextA.alpha(1.0f)
        nextA.start()
    }
}
