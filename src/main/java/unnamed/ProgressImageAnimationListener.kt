/*
 * When one animation ends, it starts the next: the image is shifted down 25, the listener is
 * cleared so this handler does not fire again, resId is swapped in, and the image eases back to 0
 * at full opacity over 250 ms.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.tuya.smart.deviceconfig.viewutil.ProgressImage

internal class ProgressImageAnimationListener(private val image: ProgressImage, private val resId: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        image.setTranslationY(25.0f)
        image.animate().setListener(null)

        val nextAnimator = image.animate()
        image.setImageAndStart(resId)

        nextAnimator.setDuration(250)
        nextAnimator.translationY(0.0f)
        nextAnimator.alpha(1.0f)
        nextAnimator.start()
    }
}
