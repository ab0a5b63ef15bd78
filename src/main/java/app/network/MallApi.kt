package app.network

import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import i.a.i_2
import m.f0
import o.b0.f_2
import o.b0.o_2
import o.b0.p_2
import o.b0.s
import o.b0.y

/**
 * Most methods take their complete target from the caller as url. postOrder and putOrder instead
 * fill the "{url}/{path}" template from two parameters. Create, update and delete share
 * MallDataBean as their result type.
 */
interface MallApi {
    @f_2
    fun getMallDataStr(@y url: String): i_2<MallDataStrBean>

    @f_2
    fun getMallDataList(@y url: String): i_2<MallDataBeanList>

    @f_2
    fun getMallNewDataStr(@y url: String): i_2<MallNewDataStrBean>

    @f_2
    fun getMallData(@y url: String): i_2<MallDataBean>

    @f_2
    fun getOrderData(@y url: String): i_2<OrderDataBean>

    @f_2
    fun getOrderDataList(@y url: String): i_2<OrderDataBeanList>

    @o_2
    fun createNewMall(@y url: String, @o.b0.a requestBody: f0): i_2<NewMallDataBean>

    @o_2
    fun createMall(@y url: String, @o.b0.a requestBody: f0): i_2<MallDataBean>

    /**
     * url and path each fill one placeholder, so the final address is always url, a slash, then
     * path.
     */
    @o_2("{url}/{path}")
    fun postOrder(
        @s("url") url: String,
        @s("path") path: String,
        @o.b0.a requestBody: f0
    ): i_2<OrderDataBean>

    @p_2("{url}/{path}")
    fun putOrder(
        @s("url") url: String,
        @s("path") path: String,
        @o.b0.a requestBody: f0
    ): i_2<OrderDataBean>

    @p_2
    fun updateMallData(@y url: String, @o.b0.a requestBody: f0): i_2<MallDataBean>

    /**
     * Delete calls carry no request body.
     */
    @o.b0.b
    fun deleteMallData(@y url: String): i_2<MallDataBean>

    @o.b0.b
    fun deleteOrder(@y url: String): i_2<OrderDataBean>
}
