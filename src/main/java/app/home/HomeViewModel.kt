/*
 * Wraps each server call the screen needs as a LiveData of the raw Response<ResponseBody>, so
 * callers check the status and parse the body themselves. Sign-in and message calls go to
 * HOST_COMM, and mall, tab and goods calls go to HOST_MALL. Calls without input use
 * fetchFileSuspend. Calls with input either build a JSON body and use postJsonSuspend, or put
 * their values in the action string.
 */
package app.home

import androidx.lifecycle.LiveData
import app.base.UrlConstants.HOST_COMM
import app.base.UrlConstants.HOST_MALL
import app.base.mvvm.BaseViewModel
import app.common.RequestParams
import app.network.SuspendApiRequests
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * No state or results are kept in this class. Each call builds a new SuspendApiRequests and
 * returns the LiveData that emit produces.
 */
class HomeViewModel : BaseViewModel() {

  /*
    * 获取签到信息
    * */
  fun getSignInfo(): LiveData<Response<ResponseBody>> {

    return emit {

      // fetchFileSuspend gets only the host, a path group and an action name, and sends no body.
      SuspendApiRequests().fetchFileSuspend(HOST_COMM, "SignIn", "GetSignIn")

    }
  }

  /*
* 获取信息状态
* */
  fun getMsgState(): LiveData<Response<ResponseBody>> {

    return emit {

      SuspendApiRequests().fetchFileSuspend(HOST_COMM, "Information", "GetUnReadInfo")
    }

  }

  /**
   * 获取商城模块
   */
  fun getModuleData(): LiveData<Response<ResponseBody>> {

    return emit {

      SuspendApiRequests().fetchFileSuspend(HOST_MALL, "Ecommerce", "GetModule")
    }

  }

  /**
   * 获取商品列表
   */
  fun getcomboList(offset: Int, length: Int): LiveData<Response<ResponseBody>> {

    return emit {
      // Starts from RequestParams' shared object rather than an empty JsonObject, so any fields it
      // already holds are sent along with the ones added here.
      val jsonObject: JsonObject = RequestParams.instance.createJsonObject()
      // The module code is fixed, so this call only reads goods of that one module, and the
      // caller's offset and length choose the slice.
      jsonObject.addProperty("code", "ExtraValueMeal")
      jsonObject.addProperty("offset", offset)
      jsonObject.addProperty("length", length)

      // The body goes as the JSON text from toString, not as the JsonObject.
      SuspendApiRequests().postJsonSuspend(
        HOST_MALL, "Ecommerce",
        "GetGoodsByModuleCode", jsonObject.toString()
      )
    }

  }

  /**
   * 获取选项卡内容
   */
  fun getTab(): LiveData<Response<ResponseBody>> {


    return emit {

      SuspendApiRequests().fetchFileSuspend(HOST_MALL, "Tab", "GetList")
    }

  }

  /**
   * 获取专区列表
   */
  fun getCategory(): LiveData<Response<ResponseBody>> {


    return emit {

      SuspendApiRequests().fetchFileSuspend(
        HOST_MALL,
        "Goods",
        "GetCategoryList"
      )

    }
  }

  /**
   * 获取猜你喜欢
   */
  fun getLikeData(
    offset: Int,
    length: Int
  ): LiveData<Response<ResponseBody>> {


    return emit {
      // Same paging fields as getcomboList, but with no module code.
      val jsonObject: JsonObject = RequestParams.instance.createJsonObject()
      jsonObject.addProperty("offset", offset)
      jsonObject.addProperty("length", length)

      SuspendApiRequests().postJsonSuspend(
        HOST_MALL, "Goods",
        "GetLikeList", jsonObject.toString()
      )
    }

  }

  fun getTabDetail(tabId: Int): LiveData<Response<ResponseBody>> {


    return emit {

      // The id goes into the action string as a query, so tabId 7 gives
      // "GetDetailByTabId?tabId=7".
      SuspendApiRequests().fetchFileSuspend(
        HOST_MALL,
        "Tab",
        "GetDetailByTabId?tabId=$tabId"
      )

    }
  }

  /**
   * 获取签到奖励
   */
  fun getHongbDetail(date: String, type: Int): LiveData<Response<ResponseBody>> {


    return emit {

      // Both values are put into the query as given, so type 2 gives
      // "GetAward?date=<date>&type=2".
      SuspendApiRequests().fetchFileSuspend(
        HOST_COMM,
        "SignIn",
        "GetAward?date=$date&type=$type"
      )

    }

  }

  /**
   * 领取红包
   */
  fun getSelfOpenHb(type: Int): LiveData<Response<ResponseBody>> {


    return emit {
      // Here type goes in the JSON body, while getHongbDetail sends it in the query.
      val jsonObject: JsonObject = RequestParams.instance.createJsonObject()
      jsonObject.addProperty("type", type)

      SuspendApiRequests().postJsonSuspend(
        HOST_COMM, "SignIn",
        "SelfOpenAward", jsonObject.toString()
      )
    }

  }

  /**
   * 补签
   */
  fun repairSignIn(day: Int): LiveData<Response<ResponseBody>> {


    return emit {
      val jsonObject: JsonObject = RequestParams.instance.createJsonObject()
      // The day is sent as a JSON number in the body.
      jsonObject.addProperty("day", day)

      SuspendApiRequests().postJsonSuspend(
        HOST_COMM, "SignIn",
        "RepairSignIn", jsonObject.toString()
      )
    }

  }
}
