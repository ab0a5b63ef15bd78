/*
 * Runs order requests through OrderApi and reports results to an attached OrderView. Each public
 * load or submit method first calls checkViewAttached, then subscribes and hands the subscription
 * to addDisposable. A response with status 1 goes to view.onOrderLoaded along with the caller's
 * path, so the view can tell which request answered; any other status shows the server message as
 * a toast. Stream errors go to handleError, which chooses between a re-login dialog and a general
 * network toast.
 */
package app.order.presenter

import android.content.Context
import android.view.Gravity
import app.auth.ui.ToastHelper
import app.common.SizedDialog
import app.order.api.OrderApi
import app.order.refund.BasePresenter
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import okhttp3.RequestBody

/**
 * 数据获取类
 */
class OrderPresenter(mContext: Context) : BasePresenter<OrderView>() {
    private val context = mContext
    /**
     * Created on first use, so constructing the presenter makes no OrderApi.
     */
    private val api: OrderApi by lazy {
        OrderApi()
    }

    /**
     * Matched by substring, so any message containing "417" or "401" takes these branches, and any
     * other message shows a general error toast. Callers pass e.message.toString(), so a null message arrives as
     * "null".
     */
    fun handleError(msg: String) {
        // 417 is checked first, so a message containing both codes, such as "417/401", takes this
        // branch.
        if (msg.contains("417")) {
            //417 重新登陆
            SpCache.clearTokenReflash()
            SpCache.clearSession()
            SpCache.clearPerson()
            SpCache.clearAddress()
            val twoButtonDialog = TwoButtonDialog(context)
            val dialog = SizedDialog(
                context,
                0.82f,
                Gravity.CENTER,
                twoButtonDialog,
                true
            )
            // The content view gets the SizedDialog it sits in, so both must exist before the
            // listener and content are set.
            twoButtonDialog.setDialog(dialog)
            twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                //此方法代表点击了“确定”
                override fun onDialogRightOnclickListener() {
                    // The right button routes to the login activity by its ARouter path; the left
                    // one does nothing.
                    ARouter.getInstance().build("/login/loginactivity").navigation()
                }

                override fun onDialogLeftOnclickListener() {}
            })
            twoButtonDialog.setContent(
                "重新登录",
                "您的账户已在其他设备登录，请重新登录。",
                "",
                "确认"
            )
            dialog.show()
        } else if (msg.contains("401")) {
            val twoButtonDialog = TwoButtonDialog(context)
            val dialog = SizedDialog(
                context,
                0.82f,
                Gravity.CENTER,
                twoButtonDialog,
                true
            )
            twoButtonDialog.setDialog(dialog)
            twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                //此方法代表点击了“确定”
                override fun onDialogRightOnclickListener() {
                    ARouter.getInstance().build("/login/loginactivity").navigation()
                }

                override fun onDialogLeftOnclickListener() {}
            })
            twoButtonDialog.setContent(
                "重新登录",
                "您的账户登录已过期，请重新登录。",
                "",
                "确认"
            )
            dialog.show()
        } else {
            ToastHelper.showMessage("网络异常，请稍后重试")
        }
    }

    /**
     * The list goes in the third argument of onOrderLoaded with null first, the reverse of the
     * single-order methods.
     */
    fun loadOrderList(url: String, path: String, getUrl: String) {

        checkViewAttached()
        addDisposable(
            api.getOrderList(getUrl).subscribe(
                { orderList ->
                    if (orderList.status == 1) {
                        view?.onOrderLoaded(null, path, orderList)
                    } else {
                        ToastHelper.showMessage(orderList.message)
                    }
                },
                { e ->
                    handleError(e.message.toString())
                }
            )
        )
    }

    /**
     * On success the order is passed as the first argument with a null list.
     */
    fun loadOrderInfo(url: String, path: String, getUrl: String) {
        checkViewAttached()
        addDisposable(
            api.getOrderInfo(getUrl).subscribe(
                { orderInfo ->
                    if (orderInfo.status == 1) {
                        view?.onOrderLoaded(orderInfo, path, null)
                    } else {
                        ToastHelper.showMessage(orderInfo.message)
                    }
                },
                { e ->
                    handleError(e.message.toString())
                }
            )
        )
    }

    fun submitOrder(url: String, path: String, paramsJson: RequestBody) {
        checkViewAttached()
        // showLoading is called before subscribing, and both the success and error callbacks call
        // hideLoading, so the indicator is dismissed whatever the outcome.
        view?.showLoading()
        addDisposable(
            api.postOrderInfo(url, path, paramsJson).subscribe(
                { orderInfo ->
                    view?.hideLoading()
                    // The status is checked after hideLoading, so a failed status shows its toast
                    // with the loading indicator already gone.
                    if (orderInfo.status == 1) {
                        view?.onOrderLoaded(orderInfo, path, null)
                    } else {
                        ToastHelper.showMessage(orderInfo.message)
                    }
                },
                { e ->
                    handleError(e.message.toString())
                    view?.hideLoading()
                }
            )
        )
    }

    /**
     * Same handling as loadOrderInfo, using the detail request.
     */
    fun loadOrderDetail(url: String, path: String, getUrl: String) {
        checkViewAttached()
        addDisposable(
            api.getOrderDetail(getUrl).subscribe(
                { bean ->
                    if (bean.status == 1) {
                        view?.onOrderLoaded(bean, path, null)
                    } else {
                        ToastHelper.showMessage(bean.message)
                    }
                },
                { e ->
                    handleError(e.message.toString())
                }
            )
        )
    }

    /**
     * Only submitOrder shows loading; this post gives no loading feedback.
     */
    fun postOrderParams(url: String, path: String, paramsJson: RequestBody) {
        checkViewAttached()
        addDisposable(
            api.postOrder(url, path, paramsJson).subscribe(
                { orderDetail ->
                    if (orderDetail.status == 1) {
                        view?.onOrderLoaded(orderDetail, path, null)
                    } else {
                        ToastHelper.showMessage(orderDetail.message)
                    }
                },
                { e ->
                    handleError(e.message.toString())
                }
            )
        )
    }
}
