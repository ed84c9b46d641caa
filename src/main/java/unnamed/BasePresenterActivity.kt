/*
 * Abstract activity base that holds at most one presenter of type T, which subclasses set, and
 * calls that presenter's onDestroy after the activity's own onDestroy.
 */
package unnamed

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * activity 的基类
 *
 */
abstract class BasePresenterActivity<T: BasePresenter> : BaseActivity() {

    private var presenter: T? = null

    protected fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

    protected fun getPresenter(): T? {
        return presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
