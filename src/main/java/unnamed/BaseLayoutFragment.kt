/*
 * Base fragment for pages that need only an XML layout. It inflates getLayoutId() without
 * attaching it to the container. Once the activity is created, it calls initView, initData and
 * initListener in that order, and subclasses override those empty hooks. The page name is the
 * runtime class's full name.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 对于一些单一的，只需要在xml中进行布局的fragment，可以继承此类
 */
abstract class BaseLayoutFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    abstract override fun getLayoutId(): Int

    protected open fun initView() {
    }

    protected open fun initData() {
    }

    protected open fun initListener() {
    }

    override fun getPageName(): String {
        return this.javaClass.name
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
