/*
 * Requests the lottery share QR code for a type and recommend code from the HOST_COMM host and
 * exposes the raw response as LiveData through emit.
 */
package app.base

import androidx.lifecycle.LiveData
import app.base.mvvm.BaseViewModel
import app.network.SuspendApiRequests
import okhttp3.ResponseBody
import retrofit2.Response

class ShareQrViewModel : BaseViewModel() {
    fun getShareQrCode(type: Int, RecommendCode: String): LiveData<Response<ResponseBody>> {
        return emit {
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"Home","GetLotteryShareQrCode?type=$type&RecommendCode=$RecommendCode")
        }
    }
}
