/*
 * Wraps the Retrofit apiService calls for mall data. Each call is composed with
 * SchedulerUtils.ioToMain, so the request subscribes on the io scheduler and results arrive on the
 * Android main thread. The fetch methods pass the given URL through unchanged. The three methods
 * that take a body build their URL from a base chosen by request, plus url and path, and send
 * paramsJson.
 */
package mall.data.api

import app.base.UrlConstants
import app.network.RetrofitClient
import app.api.request.SchedulerUtils
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import io.reactivex.Observable
import okhttp3.RequestBody

class MallApi {
    /**
     * Goes through apiService.deleteMallData, while fetchMallDataByPath below uses getMallData;
     * both return MallDataBean.
     */
    fun fetchMallData(getUrl: String): Observable<MallDataBean> {
        return RetrofitClient.apiService.deleteMallData(getUrl).compose(SchedulerUtils.ioToMain())

    }
    fun fetchMallNewDataStr(getUrl: String): Observable<MallNewDataStrBean> {
        return RetrofitClient.apiService.getMallNewDataStr(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataList(getUrl: String): Observable<MallDataBeanList> {
        return RetrofitClient.apiService.getMallDataList(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataStr(getUrl: String): Observable<MallDataStrBean> {
        return RetrofitClient.apiService.getMallDataStr(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataByPath(getUrl: String): Observable<MallDataBean> {
        return RetrofitClient.apiService.getMallData(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun postMallData(request:Int, url: String, path: String, paramsJson: RequestBody): Observable<MallDataBean> {
       // request 1 selects UrlConstants.urlOne and any other value, including 0 or negatives,
       // selects urlTwo; for url "goods" and path "list" the address is urlOne + "goods/list".
       return when(request){
            1-> RetrofitClient.apiService.updateMallData(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
           else->RetrofitClient.apiService.updateMallData(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
    fun getMallDataWithParams(request:Int, url: String, path: String, paramsJson: RequestBody): Observable<MallDataBean> {
        // Same routing as postMallData, sending paramsJson through createMall.
        return when(request){
            1-> RetrofitClient.apiService.createMall(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
            else->RetrofitClient.apiService.createMall(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
    /**
     * Same routing as postMallData, through createNewMall, but the response is parsed as
     * NewMallDataBean.
     */
    fun getNewMallData(request:Int, url: String, path: String, paramsJson: RequestBody): Observable<NewMallDataBean> {
        return when(request){
            1-> RetrofitClient.apiService.createNewMall(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
            else->RetrofitClient.apiService.createNewMall(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
}
