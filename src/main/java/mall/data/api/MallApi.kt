package mall.data.api

import app.base.UrlConstants
import app.core.base.network.api.NewApiFactory
import app.api.request.SchedulerUtils
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import i.a.i_2
import m.f0

/**
 * Every call here is composed with ioToMain, so subscribers receive responses on the main thread.
 */
class MallApi {
    /**
     * getUrl is passed through as given, with no base URL added.
     */
    fun fetchMallData(getUrl: String): i_2<MallDataBean> {
        return NewApiFactory.service.mallData(getUrl).compose(SchedulerUtils.ioToMain())

    }
    fun fetchMallNewDataStr(getUrl: String): i_2<MallNewDataStrBean> {
        return NewApiFactory.service.mallNewDataStr(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataList(getUrl: String): i_2<MallDataBeanList> {
        return NewApiFactory.service.mallDataList(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataStr(getUrl: String): i_2<MallDataStrBean> {
        return NewApiFactory.service.mallDataStr(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun fetchMallDataByPath(getUrl: String): i_2<MallDataBean> {
        return NewApiFactory.service.mallDataByPath(getUrl).compose(SchedulerUtils.ioToMain())
    }
    fun postMallData(request:Int, url: String, path: String, paramsJson: f0): i_2<MallDataBean> {
       // request 1 selects urlOne and any other value selects urlTwo; the address is base + url +
       // "/" + path, with no separator added after the base.
       return when(request){
            1-> NewApiFactory.service.putMallData(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
           else->NewApiFactory.service.putMallData(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
    fun getMallDataWithParams(request:Int, url: String, path: String, paramsJson: f0): i_2<MallDataBean> {
        // Same routing as postMallData, sending paramsJson through getMallData.
        return when(request){
            1-> NewApiFactory.service.getMallData(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
            else->NewApiFactory.service.getMallData(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
    fun getNewMallData(request:Int, url: String, path: String, paramsJson: f0): i_2<NewMallDataBean> {
        // Same routing, returning a NewMallDataBean.
        return when(request){
            1-> NewApiFactory.service.getNewMallData(UrlConstants.urlOne+url+ "/" + path, paramsJson).compose(SchedulerUtils.ioToMain())
            else->NewApiFactory.service.getNewMallData(UrlConstants.urlTwo+url+"/"+path, paramsJson).compose(SchedulerUtils.ioToMain())

        }
    }
}
