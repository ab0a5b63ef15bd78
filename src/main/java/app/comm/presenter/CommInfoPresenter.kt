/*
 * Fetches frequent addresses and holder persons from the comm host and delivers each parsed list
 * to the attached view. Both loaders show the activity's loading indicator before sending the
 * request and dismiss it on success or error. An error does nothing beyond that dismissal.
 */
package app.comm.presenter

import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import com.velterio.personer.comment.CommInfoActivity
import app.address.view.AddressPersonView
import app.base.UrlConstants
import app.network.NetRequest
import h.q.a.n.mvp.BasePresenter

class CommInfoPresenter : BasePresenter<AddressPersonView>() {
    fun loadAddresses(activity: CommInfoActivity) {
        activity.showLoading()
        val addressRequest = NetRequest(AddressBean::class.java, true)
        addressRequest.setBaseUrl(UrlConstants.HOST_COMM)
        addressRequest.setOnSuccessList {
            activity.dismissLoading()
            // Reaches the view only on success. It relies on BasePresenter's view still being
            // attached when the response arrives.
            view.showAddresses(it.data)
        }
        // Both error arguments are ignored, so the screen just keeps whatever it showed before.
        addressRequest.setOnError { _, _ ->
            activity.dismissLoading()
        }
        addressRequest.requestGetRaw(
            activity,
            "UserAddress",
            "GetFrequentAddress"
        )
    }

    fun loadPersons(activity: CommInfoActivity) {
        activity.showLoading()
        val personRequest = NetRequest(PersonBean::class.java, true)
        personRequest.setBaseUrl(UrlConstants.HOST_COMM)
        personRequest.setOnSuccessList {
            activity.dismissLoading()
            view.showPersons(it.data)
        }
        personRequest.setOnError { _, _ ->
            activity.dismissLoading()
        }
        personRequest.requestGetRaw(
            activity,
            "UserHolder",
            "GetUserHolderList"
        )
    }

    /**
     * Neither init nor release has any work, because the presenter keeps no state between calls.
     */
    override fun init() {

    }

    override fun release() {

    }
}
