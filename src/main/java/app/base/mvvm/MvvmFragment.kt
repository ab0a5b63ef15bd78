/*
 * Base fragment that maps a BaseViewModel's state to loading callbacks and splits setup into view,
 * listener, data and one-time lazy steps. onAttach captures the host activity and onCreate starts
 * state observation. onCreateView inflates or reuses one root view and calls initView,
 * onViewCreated calls initListener and initData, and the first onResume calls lazyInit.
 * onDestroyView hands cleanup to releaseResources but keeps the root view.
 */
package app.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.auth.ui.ToastHelper
import app.auth.ui.TransparentDialog

/**
 * 里面包含了懒加载的逻辑，以及状态显示的逻辑
 */
abstract class MvvmFragment : Fragment() {
    /**
     * Set in onAttach by casting the context, so attaching to a host that is not an
     * AppCompatActivity throws ClassCastException, and reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: AppCompatActivity

    fun getAttachedActivity(): AppCompatActivity {
        return mActivity
    }

    private var isLazyLoaded = false
    private var rootView: View? = null
    var loadingDialog: TransparentDialog? = null

    fun showLoading() {
        if (loadingDialog == null) {
            // Requires the fragment to be attached, since activity!! throws otherwise.
            loadingDialog = TransparentDialog(activity!!)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.run {
                show()
            }
        }
    }

    fun dismissLoading() {
        loadingDialog?.run {
            if (this.isShowing) {
                dismiss()
            }
        }
    }

    fun showToast(msg: String?) {
        msg?.run {
            ToastHelper.show(activity, msg)
        }
    }

    abstract fun getViewModel(): BaseViewModel

    open fun onLoading() {

    }

    open fun onLoadFinished() {

    }

    open fun onError() {

    }

    fun observeState() {
        // The fragment itself is the owner here, not its view lifecycle, so the observer lives
        // until the fragment is destroyed and spans view recreation.
        getViewModel().state.observe(this, Observer {
            when (it) {
                is LoadingState -> {
                    onLoading()
                }
                is DoneState -> {
                    onLoadFinished()
                }
                is ErrorState -> {
                    onLoadFinished()
                    it.message?.run {
                        onError()
                    }
                }
                else -> {

                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated once and returned again when the view is recreated, but
        // initView still runs on every call.
        if (rootView == null) {
            rootView = View.inflate(mActivity, this.getLayoutId(), null)//支持复用
        }
        initView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initData()
    }

    /**
     * 懒加载
     */
    fun lazyLoad() {
        // The flag is never reset, so lazyInit runs only on the first resume of this fragment
        // instance and not after the view is recreated.
        if (!isLazyLoaded) {
            isLazyLoaded = true
            lazyInit()
        }
    }

    /**
     * 懒加载时执行的初始化操作
     */
    abstract fun lazyInit()

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /*****************
     * 需要子类实现的抽象方法 *
     */
    abstract fun initData()

    abstract fun getLayoutId(): Int

    abstract fun initListener()

    abstract fun initView()

    abstract fun releaseResources()

}
