package app.order.refund

/**********************************************************************
 * Desc: BaseView
 ***********************************************************************/

interface BaseView {
    /**
     * 显示加载提示
     */
    fun showLoading()

    /**
     * 隐藏加载提示
     */
    fun hideLoading()

}
