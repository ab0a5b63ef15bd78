/*
 * Shows shipping progress for one order. onCreate reads the order id from the "oderId" extra,
 * attaches the presenter and prepares the list. It then asks RefundRequests.getExpressInfo for
 * data, or sets the MultiStateView to state 2 when the id is null or empty. onOrderLoaded handles
 * responses tagged "GetExpressInfo": it binds the status and number header through
 * ExpressInfoBinder, then either fills the RecyclerView with a DetailsAdapter and sets state 0, or
 * sets state 2. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.lorrito.order.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.base2.ToolbarActivity
import app.order.adapter.DetailsAdapter
import app.refund.ExpressInfoBinder
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.res2.LayoutRes
import app.order.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.MultiStateView

class CheckLogiscsActivity : ToolbarActivity(), OrderView {
    /**
     * Built on first access, which is the attachView call in onCreate.
     */
    val presenter: OrderPresenter by lazy { OrderPresenter(this) }
    var orderId: String? = null
    /**
     * Null until onCreate runs; handed to ExpressInfoBinder with each bound response.
     */
    var clipboard: ClipboardManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.checkLogiscs)
        setTitleText("查看物流")
        orderId = intent.getStringExtra("oderId")
        intent.getStringExtra("goodImag")

        presenter.attachView(this)
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val list = findViewById<RecyclerView>(ViewIds.logicRecyclerView)
        list.layoutManager = createLinearLayoutManager()

        // TextUtils.isEmpty covers both null and "", so the !! below only runs on a non-empty id.
        if (!TextUtils.isEmpty(orderId)) {
            RefundRequests.getExpressInfo(presenter, orderId!!)
        } else {
            // The null check skips the state change when the layout has no MultiStateView.
            if (findViewById<MultiStateView?>(ViewIds.mMultiStateView) != null) {
                findViewById<MultiStateView>(ViewIds.mMultiStateView)!!
                    .viewState = 2
            }
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Only the "GetExpressInfo" type is handled; any other type leaves the screen unchanged.
     */
    override fun onOrderLoaded(bean: OrderDataBean?, type: String, list: OrderDataBeanList?) {
        when (type) {
            "GetExpressInfo" -> {

                // When bean or its data is null, state 2 is shown. Past this line, bean is treated as
                // non-null.
                if (bean?.data == null) {
                    if (findViewById<MultiStateView?>(ViewIds.mMultiStateView) != null) {
                        findViewById<MultiStateView>(ViewIds.mMultiStateView)!!
                            .viewState = 2
                    }
                    return
                }
                val logicsView = findViewById<MediumBoldTextView>(ViewIds.logicStatus)
                val name = findViewById<HirTwoTextView>(ViewIds.orderNoAndCopy)
                // The header is bound before the details are checked, so it is filled even when
                // state 2 follows.
                ExpressInfoBinder.bindExpressInfo(clipboard, bean, logicsView, name)
                if (bean.data.details == null) {
                    if (findViewById<MultiStateView?>(ViewIds.mMultiStateView) != null) {
                        findViewById<MultiStateView>(ViewIds.mMultiStateView)!!
                            .viewState = 2
                    }
                } else {
                    // An empty details list falls to state 2 just like a null one; with, say,
                    // three entries, state 0 is set and the adapter gets all three.
                    if (bean.data.details.size > 0) {
                        if (findViewById<MultiStateView?>(ViewIds.mMultiStateView) != null) {
                            findViewById<MultiStateView>(ViewIds.mMultiStateView)!!
                                .viewState = 0
                        }
                        val detailsAdapter = DetailsAdapter(
                            this,
                            bean.data.details,
                            bean.data.state.toInt()
                        )
                        // Each response installs a new adapter, replacing any earlier one.
                        val listView = findViewById<RecyclerView>(ViewIds.logicRecyclerView)
                        listView.adapter = detailsAdapter
                    } else {
                        if (findViewById<MultiStateView?>(ViewIds.mMultiStateView) != null) {
                            findViewById<MultiStateView>(ViewIds.mMultiStateView)!!
                                .viewState = 2
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Pairs with attachView in onCreate.
        presenter.detachView()
        super.onDestroy()
    }
}
