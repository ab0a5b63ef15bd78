/*
 * Each getter creates a new SuspendApiRequests and wraps its fetchFileSuspend call in
 * BaseViewModel's emit. The call names a controller and action on the comm host. The result is
 * returned as LiveData holding the raw Retrofit response body, which is not parsed here.
 */
package app.member.viewmodel

import androidx.lifecycle.LiveData
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import retrofit2.Response

class MemberViewModel : BaseViewModel() {
    fun getMemberInfo(): LiveData<Response<ResponseBody>>{
        return emit {
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"Member","GetInfo")
        }
    }

    fun getMemberListData(): LiveData<Response<ResponseBody>>{
        return emit {
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"Member","GetLevelList")
        }
    }

    fun getEstimateInfo(): LiveData<Response<ResponseBody>>{
        return emit {
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"UserBalance","GetEstimateInfo")
        }
    }
}
