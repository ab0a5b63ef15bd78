/*
 * Callback contract that MallPresenter uses to deliver mall request results and failures to the
 * screen.
 */
package app.mvp.member

import android.view.View
import app.api.request.IBaseView
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean

interface MallView: IBaseView {
    /**
     * The presenter fills exactly one bean per call, chosen by path, and leaves the rest null.
     * view echoes the View passed to the request.
     */
    fun onMallResult(path: String,dataBean: MallDataBean?,dataBeanList: MallDataBeanList?,
        dataStrBean: MallDataStrBean?,newDataBean: NewMallDataBean?,newDataStrBean: MallNewDataStrBean?,view: View?
    )

    fun onMallError(msg: String, code: Int)

}
