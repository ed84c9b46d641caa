package unnamed

import android.support.v4.app.Fragment

/**
 * Base of the app's fragments that go by a tag.
 */
abstract class BaseFragment2 : Fragment() {
    protected abstract val fragmentTag: String
}
