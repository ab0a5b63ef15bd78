package app.base2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.statusbar.StatusBarUtil
import app.auth.ui.TransparentDialog
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * 业务模块基座 Activity。
 *
 * <p>职责包括：
 * <ol>
 *   <li>配置状态栏</li>
 *   <li>注册到 ActivityStack，销毁时交由 ActivityStack 释放内容 View</li>
 *   <li>提供 initView/initData/initListener 回调</li>
 *   <li>提供 loading 弹窗管理</li>
 * </ol>
 *
 * <p>与 MvvmActivity 区别：BaseActivity2 无标题栏、无 ViewModel，仅处理状态栏与 loading。
 */
abstract class BaseActivity2 : RxAppCompatActivity() {

    /**
     * One dialog per activity, created on the first showLoadingDialog call and reused after that.
     */
    private var loadingDialog: TransparentDialog? = null

    /**
     * 获取状态栏高度（px）
     *
     * @return 状态栏高度像素值，找不到 "status_bar_height" 资源时返回 0
     */
    open fun getStatusBarHeight(): Int {
        val resId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform resource is missing, so any offset built on it loses the
        // status bar part.
        return if (resId > 0) this.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * 隐藏 Loading 对话框（如已显示）
     */
    fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * 显示 Loading 对话框（复用已有实例或创建新实例）
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = TransparentDialog(this)
        }
        loadingDialog?.show()
    }

    /**
     * 生命周期：Activity 创建
     *
     * <p>执行流程：
     * <ol>
     *   <li>调用父类 onCreate</li>
     *   <li>注册到 ActivityStack</li>
     *   <li>配置状态栏</li>
     *   <li>加载业务布局（调用 getLayoutId()）</li>
     *   <li>调用 initView/initData/initListener（子类实现）</li>
     * </ol>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushed right after super.onCreate, so the stack holds this activity before the layout
        // and subclass hooks run.
        ActivityStack.getInstance().push(this)

        // 配置透明状态栏
        StatusBarUtil.makeStatusBarTransparent(this)

        // 不支持时降级为半透明黑色
        if (!StatusBarUtil.isTransparentStatusBarSupported(this, true)) {
            // Alpha 0x55 is 85 of 255, so this is black at about one third opacity.
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }

        setContentView(getLayoutId())
        // Subclass hooks run in the order view, data, listener. MvvmActivity wires listeners
        // before data.
        initView()
        initData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 生命周期：Activity 销毁
     *
     * <p>执行流程：
     * <ol>
     *   <li>将内容区域的第一个子 View 交给 ActivityStack.destroyView() 处理</li>
     *   <li>从 ActivityStack 移除自身</li>
     *   <li>调用父类 onDestroy</li>
     * </ol>
     */
    override fun onDestroy() {
        val decorView = findViewById<View>(android.R.id.content)
        // Null when the content area has no child. The null is passed on unchanged.
        val contentView = (decorView as? ViewGroup)?.getChildAt(0)
        // Runs before super.onDestroy, while the view tree is still attached to this activity.
        ActivityStack.destroyView(contentView)

        ActivityStack.getInstance().finishActivity(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 子类必须实现：返回业务布局资源 ID
     *
     * @return 业务 XML 布局的资源 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 在 setContentView 之后调用
     */
    open fun initView() {}

    /**
     * 在 initView 之后调用
     */
    open fun initData() {}

    /**
     * 在 initData 之后调用
     */
    open fun initListener() {}
}
