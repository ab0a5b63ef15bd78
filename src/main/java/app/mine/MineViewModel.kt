package app.mine

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.network.SuspendApiRequests
import m.h0
import o.t

/**
 * Each request is a fetchFileSuspend call that differs only by host, group name and api code.
 */
class MineViewModel : BaseViewModel() {

    //获取预估器的数据
    fun getEstimateInfo(): LiveData<t<h0>> = launch {
        SuspendApiRequests().fetchFileSuspend(
            hostType = UrlConstants.HOST_COMM,
            groupName = "UserBalance",
            apiCode = "GetEstimateInfo"
        )
    }

    //获取会员信息数据
    fun getMemberInfo(): LiveData<t<h0>> = launch {
        SuspendApiRequests().fetchFileSuspend(
            hostType = UrlConstants.HOST_COMM,
            groupName = "Member",
            apiCode = "GetInfo"
        )
    }

    /**
     * Same Member group as getMemberInfo, but a different api code.
     */
    fun getMemberListData(): LiveData<t<h0>> = launch {
        SuspendApiRequests().fetchFileSuspend(
            hostType = UrlConstants.HOST_COMM,
            groupName = "Member",
            apiCode = "GetLevelList"
        )
    }

    fun getPersonerInfo(): LiveData<t<h0>> = launch {
        SuspendApiRequests().fetchFileSuspend(
            hostType = UrlConstants.HOST_COMM,
            groupName = "Home",
            apiCode = "GetPersonalInfo"
        )
    }

    /**
     * Banners come from the mall host; every other request here goes to the common host.
     */
    fun getbanner(): LiveData<t<h0>> = launch {
        SuspendApiRequests().fetchFileSuspend(
            hostType = UrlConstants.HOST_MALL,
            groupName = "Advert",
            apiCode = "GetMyPageBanners"
        )
    }


}
