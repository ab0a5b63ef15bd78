/*
 * Runs startup network work for the mall: it fetches the startup advert and caches its media file,
 * refreshes the login token, and reads the latest software version. getAdverData runs in launch
 * and writes its own results into SpCache. The other two return emit LiveData with the raw
 * response for the caller to parse. For the advert, the code strips the query from the media URL
 * and uses the last path segment as the file name. It then reuses a file that is already
 * downloaded, or downloads and saves it, before storing the image path and the advert item.
 */
package app.mall.data

import android.content.Context
import android.os.Environment
import androidx.lifecycle.LiveData
import app.auth.ui.MiscUtils
import app.base.BaseApplication
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.ResponseHelper
import app.network.SuspendApiRequests
import app.device.DeviceUtils2
import app.storage.SpCache
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

class MainViewModel : BaseViewModel() {

    fun getAdverData(context: Context) {
        launch {
            var response = SuspendApiRequests().fetchFileSuspend(
                UrlConstants.HOST_MALL,
                "Advert",
                "GetStartup"
            )
            val result = ResponseHelper.parseSingleResponse(EcommerceItemBean::class.java, response, context)
            if (!result.isSuccess) {
                return@launch
            }
            // This cuts the URL at the first "?", so ".../a/b.jpg?v=2" becomes ".../a/b.jpg" and
            // the file name is "b.jpg"; with no "?", the whole URL is kept.
            val end = result.data.mediaTypeUrl.indexOf("?")
            val mediaTypeUrlReal = if (end == -1) {
                result.data.mediaTypeUrl.length
            } else {
                end
            }
            val mediaTypeUrl =
                result.data.mediaTypeUrl.substring(
                    0,
                    mediaTypeUrlReal
                )
            val fileName = mediaTypeUrl.substring(mediaTypeUrl.lastIndexOf('/') + 1)
            // A cached file skips the download, and both branches store the same path and item.
            if (MiscUtils.existsInTempDir(fileName)) {
                SpCache.accessor.saveStartImagePath(
                    Environment.getExternalStorageDirectory().absolutePath + File.separator +
                            "qszp" + File.separator + "temprou"
                            + "/" + fileName
                )
                SpCache.accessor.saveEcommerceItem(result.data)
                return@launch
            }
            // Not cached yet: download the file into the temp directory
            val fileResponse = SuspendApiRequests().fetchUrlSuspend(mediaTypeUrl)
            // The path and item are stored only when a body arrived and the save reported success;
            // otherwise nothing is stored.
            if (fileResponse?.body() != null) {
                if (MiscUtils.saveTempRouFile(
                        fileResponse.body()!!.byteStream(),
                        fileName, BaseApplication.getInstance()
                    )
                ) {
                    SpCache.accessor.saveStartImagePath(
                        Environment.getExternalStorageDirectory().absolutePath + File.separator +
                                "qszp" + File.separator +
                                "temprou" + "/" + fileName
                    )
                    SpCache.accessor.saveEcommerceItem(result.data)
                }
            }
        }
    }

    fun getRefreshToken(): LiveData<Response<ResponseBody>> {
        return emit {
            val requestParams = RequestParams.instance.createJsonObject()
            requestParams.addProperty("ClientSecret", DeviceUtils2.getClientSecret())
            requestParams.addProperty("ClientId", DeviceUtils2.getClientId())
            requestParams.addProperty("GrantType", 50)
            // Reads the refresh token from the stored session, and the value is null when no
            // session exists.
            requestParams.addProperty(
                "RefreshToken",
                SpCache.accessor.session?.refreshToken
            )
            SuspendApiRequests().postJsonSuspend(UrlConstants.HOST_COMM,"Login","RefreshToken",requestParams.toString())
        }
    }
    /**
     * 获取版本号
     */
    fun getVersion(): LiveData<Response<ResponseBody>> {
        return emit {
            SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM,"Software","GetLatestVersion?deviceType=androidhotel")
        }
    }
}
