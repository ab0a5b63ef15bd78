package app.base

import androidx.lifecycle.LiveData
import app.base.mvvm.BaseViewModel
import app.network.SuspendApiRequests
import m.h0
import o.t

class ShareQrViewModel : BaseViewModel() {
    fun getShareQrCode(type: Int, RecommendCode: String): LiveData<t<h0>> {
        return launch() {
            // type and RecommendCode go into the query string without URL encoding.
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"Home","GetLotteryShareQrCode?type=$type&RecommendCode=$RecommendCode")
        }
    }
}
