/*
 * Exposes the account page's requests as LiveData: each method passes the base class's emit a
 * block that creates a new SuspendApiRequests and fetches one endpoint, chosen by host, url and
 * fileName, returning the raw Response<ResponseBody>.
 */
package app.mine

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import retrofit2.Response

class MineViewModel : BaseViewModel() {

    //获取预估器的数据
    fun getEstimateInfo(): LiveData<Response<ResponseBody>> = emit {
        // Nothing parses the body here, so observers must check the Response themselves and read
        // its ResponseBody only once.
        SuspendApiRequests().fetchFileSuspend(
            baseUrl = UrlConstants.HOST_COMM,
            url = "UserBalance",
            fileName = "GetEstimateInfo"
        )
    }

    //获取会员信息数据
    fun getMemberInfo(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            baseUrl = UrlConstants.HOST_COMM,
            url = "Member",
            fileName = "GetInfo"
        )
    }

    /**
     * Uses the same Member url as getMemberInfo; only fileName changes.
     */
    fun getMemberListData(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            baseUrl = UrlConstants.HOST_COMM,
            url = "Member",
            fileName = "GetLevelList"
        )
    }

    fun getPersonerInfo(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            baseUrl = UrlConstants.HOST_COMM,
            url = "Home",
            fileName = "GetPersonalInfo"
        )
    }

    /**
     * This is the only request here sent to HOST_MALL instead of HOST_COMM.
     */
    fun getBanner(): LiveData<Response<ResponseBody>> = emit {
        SuspendApiRequests().fetchFileSuspend(
            baseUrl = UrlConstants.HOST_MALL,
            url = "Advert",
            fileName = "GetMyPageBanners"
        )
    }


}
