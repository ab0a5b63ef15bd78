/*
 * Builds backend requests and hands each one to the MallPresenter passed in; the object keeps no
 * state of its own, so calls are independent and can be made in any order. There are two request
 * shapes. Body requests put their arguments into a Gson JsonObject, serialize it, wrap it with
 * RetrofitClient.factory.toJsonBody, and pass it to requestComments or requestWithParams together
 * with a controller name and an action name. Path requests concatenate a UrlConstants base URL,
 * controller, "/", action and an optional query string, then pass that full URL to requestByPath
 * or loadData. An optional progress View is passed through unchanged, and null is passed where the
 * method takes none.
 */
package app.api.request

import android.util.Log
import android.view.View
import app.base.UrlConstants
import app.mvp.member.MallPresenter
import app.network.RetrofitClient
import com.google.gson.JsonObject
import java.net.URLEncoder

/*
* Api请求接口
*/
object ApiRequests {
    /**
     * Returns the object itself, so ApiRequests.instance and ApiRequests refer to the same
     * singleton; this gives callers an instance-style accessor.
     */
    val instance: ApiRequests get() = this

    /*
    * 获取首页列表
    */
    fun loadHomeList(mPresenter: MallPresenter, offset: Int, length: Int) {
        // Builds the paging body; for example, offset 0 and length 20 serialize to
        // {"offset":0,"length":20}.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", length)
        }
        // The serialized JSON string is wrapped as a request body, and the first argument here is
        // 1, as in the other Information list loads.
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"Information", "GetHomeList", null,it)
        }

    }
    /*
   * 获取月明细
   */
    fun loadMonthDetail(mPresenter: MallPresenter, searchTime: String) {
        // Produces the URL USER_BASE_URL + "UserBalance/GetMonthDetail?searchTime=" + searchTime,
        // with searchTime appended exactly as given.
        StringBuffer().append(UrlConstants.USER_BASE_URL)
                .append("UserBalance").append("/")
                .append("GetMonthDetail")
                .append("?searchTime=").append(searchTime).toString().let {
                    // In every path request in this object, the controller and action strings
                    // repeat the URL's path segments, so a rename must change both places
                    // together.
                    mPresenter.requestByPath("UserBalance","GetMonthDetail",null,it)
                }

    }
    /*
    * 获取我的银行卡列表
    */
    fun loadBankCardList(mPresenter: MallPresenter) {
        // The URL has no query string; the endpoint takes no arguments from this call.
        StringBuffer().append(UrlConstants.USER_BASE_URL)
                .append("UserBankCards").append("/")
                .append("GetMyBankCardList").toString().let {
                    mPresenter.requestByPath("UserBankCards","GetMyBankCardList",null,it)
                }

    }
    /*
        * 获取点赞消息列表
        */
    fun loadPraiseList(mPresenter: MallPresenter, offset: Int, length: Int) {
        // Uses the same offset/length body shape as loadHomeList; only the action name differs.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"Information", "GetPraiseList", null,it)
        }

    }
    /*
    * 标记不同消息列表为已读
    */
    fun loadInformationList(mPresenter: MallPresenter, type: Int) {
        // Maps the list type to an action name: 1 → HomeListRead, 2 → HotelListRead, 3 →
        // EcommerceListRead. Any other value, such as 0 or 4, falls through to PraiseListRead.
        var url = when (type) {
            1 -> "HomeListRead"
            2 -> "HotelListRead"
            3 -> "EcommerceListRead"
            else -> "PraiseListRead"
        }
        // For type 2 the URL becomes USER_BASE_URL + "Information/HotelListRead", and the same
        // variable also supplies the action argument below.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Information").append("/")
                .append(url).toString().let {
                    mPresenter.requestByPath("Information",url,null,it)
                }
    }
    /*
        *  获取系统推荐搜索关键词
        */
    fun loadRecommendWords(mPresenter: MallPresenter,length: Int) {
        // This uses CONTENT_BASE_URL rather than USER_BASE_URL. For example, length 10 yields
        // CONTENT_BASE_URL + "Ecommerce/GetRecommendWordList?length=10".
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Ecommerce").append("/")
                .append("GetRecommendWordList").append("?length=").append(length).toString().let {
                    mPresenter.requestByPath("Ecommerce","GetRecommendWordList",null,it)
                }
    }
    /*
    * 获取商城数据
    */
    fun loadMallData(mPresenter: MallPresenter, searchTypeNo: Int, levelId: Int, offset: Int) {
        // Only searchTypeNo, levelId and offset come from the caller. The body is sent to the
        // UserBalance controller with action GetList.
        val jsonObject = JsonObject().apply {
            addProperty("searchTypeNo", searchTypeNo)
            addProperty("levelId", levelId)
            addProperty("offset", offset)
            // The page length is fixed at 20 here, unlike loadHomeList, which takes length from
            // the caller.
            addProperty("length", 20)
        }
        Log.i( "=getMallData=22","=执行可否=")
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"UserBalance", "GetList", null,it)
        }

    }
    /*
    * 获取回复评论列表
    */
    fun loadReplyComments(mPresenter: MallPresenter, articleID: Long, commentID: Long, offset: Int, length: Int, progress: View?) {
        // articleID and commentID are Longs and are added as JSON numbers, so large ids are
        // serialized in full.
        val jsonObject = JsonObject().apply {
            addProperty("articleID", articleID)
            addProperty("commentID", commentID)
            addProperty("offset", offset)
            addProperty("length", length)
            // Always requests ascending order; callers cannot change the sort direction.
            addProperty("dir", "ASC")
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            // The first argument here is 0, which this object passes for the ArticleComments,
            // Article, Goods, Video and ContentCollect calls. Information, UserBalance,
            // UserBankCards, Member, Home and UserWithdrawals calls pass 1.
            mPresenter.requestComments(0,"ArticleComments", "GetReplyArticleCommentsList", progress,it)
        }
    }
    /*
 * 获取未读消息提示
 */
    fun loadUnreadInfo(mPresenter: MallPresenter) {
        // The URL has no query string, so the request carries no arguments from this call.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Information").append("/").append("GetUnReadInfo").toString().let {
            mPresenter.requestByPath("Information","GetUnReadInfo",null,it)
        }
    }
    /*
    * 获取用户搜索数据列表
    */
    fun loadUserSearchList(mPresenter: MallPresenter, length: Int) {
        // length is an Int, so its decimal text is appended directly, e.g. "?length=5".
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Ecommerce").append("/").append("GetUserSearchList").append("?length=").append(length).toString().let {
            mPresenter.requestByPath("Ecommerce","GetUserSearchList",null,it)
        }

    }
    /*
    * 获取视频详情
    */
    fun loadVideoDetail(mPresenter: MallPresenter,videoId:Long, progress: View?) {
        // This is one of the few path requests that forward a progress View; the Long videoId is
        // appended as decimal text.
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Video").append("/").append("GetVideoDetail").append("?videoId=").append(videoId).toString().let {
            mPresenter.requestByPath("Video","GetVideoDetail",progress,it)
        }
    }

    /*
    *商品增加、取消 收藏
    */
    fun collectGoods(mPresenter: MallPresenter,goodsID:Int,isCollect:Boolean, progress: View?) {
        // The body uses the generic key "id", so the same shape as collectArticle and collectVideo
        // differs only by controller.
        val jsonObject = JsonObject().apply {
            addProperty("id", goodsID)
            addProperty("isCollect", isCollect)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            // isCollect true adds the goods to the collection and false removes it, per the flag
            // sent in the body.
            mPresenter.requestComments(0,"Goods", "Collect", progress,it)
        }
    }
    /*
    * 增加保存银行卡
    */
    fun insertBankCard(mPresenter: MallPresenter,bankCardCompany:String, verifyCode:String, bankName:String, bankCardNo:String, bankCardAddr:String
                       , bankCardholder:String,bankCardholderPhone:String,bankCardholderIdCard:String,cardType:Int) {
        // All nine values go into one JSON body; string values are added as JSON strings, and
        // cardType is added as a number.
        val jsonObject = JsonObject().apply {
            addProperty("verifyCode", verifyCode)
            addProperty("bankCardCompany", bankCardCompany)
            addProperty("bankName", bankName)
            addProperty("bankCardNo", bankCardNo)
            // The bankCardAddr parameter is sent under the key "bankBranch", so the server field
            // name differs from the Kotlin parameter name.
            addProperty("bankBranch", bankCardAddr)
            addProperty("bankCardholder", bankCardholder)
            addProperty("bankCardholderPhone", bankCardholderPhone)
            addProperty("bankCardholderIdCard", bankCardholderIdCard)
            addProperty("cardType", cardType)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            // This is sent through requestWithParams rather than requestComments, with first
            // argument 1 and no progress View.
            mPresenter.requestWithParams(1,"UserBankCards", "InsertBankCard", null,it)
        }
    }
    /*
    * 点赞&取消 评论赞
    */
    fun praiseArticleComment(mPresenter: MallPresenter,id:Int,isPraise:Boolean,progress: View?) {
        // isPraise true adds a like and false removes it; the comment id goes under the key "id".
        val jsonObject = JsonObject().apply {
            addProperty("id", id)
            addProperty("isPraise", isPraise)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestWithParams(0,"ArticleComments", "PraiseArticleComment", progress,it)
        }
    }
    /*
    * 发表投诉
    */
    fun complainArticle(mPresenter: MallPresenter,articleId:Long, reason:String) {
        // articleId is added under "articleID" (capital ID), matching the key used by
        // loadReplyComments and insertArticleComment.
        val jsonObject = JsonObject().apply {
            addProperty("articleID", articleId)
            addProperty("reason", reason)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestWithParams(0,"Article", "ComplainArticle", null,it)
        }
    }
    /*
    * 更新会员数据
    */
    fun updateMember(mPresenter: MallPresenter,userAccount:String,isSet:Boolean, name:String, sexNo:Int, idCardType:Int, idCard:String,birthdate:String
                     ,province:String,city:String,district:String,address:String) {
        // Every field is sent on each update, including empty strings, because all eleven
        // parameters are non-null and are added unconditionally.
        val jsonObject = JsonObject().apply {
            addProperty("userAccount", userAccount)
            addProperty("isSet", isSet)
            addProperty("name", name)
            addProperty("sexNo", sexNo)
            addProperty("idCardType", idCardType)
            addProperty("idCard", idCard)
            addProperty("birthdate", birthdate)
            addProperty("province", province)
            addProperty("city", city)
            addProperty("district", district)
            addProperty("address", address)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            // Dispatched through requestWithParams with first argument 1, like insertBankCard.
            mPresenter.requestWithParams(1,"Member", "Update", null,it)
        }

    }
    /*
    * 删除银行卡
    */
    fun removeBankCard(mPresenter: MallPresenter, bankCardId: Int, progress: View?) {
        // This delete is a path request; the card id travels in the query string, e.g.
        // "?bankCardId=42", not in a body.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("UserBankCards").append("/")
                .append("RemoveBankCard").append("?bankCardId=").append(bankCardId).toString().let {
                    // Uses loadData rather than requestByPath, as do clearUserSearch,
                    // deleteInformationList and deleteInformationByIds.
                    mPresenter.loadData("UserBankCards","RemoveBankCard",progress,it)
                }
    }
    /*
    * 发送验证码
    */
    fun sendSms(mPresenter: MallPresenter,phone:String,validate:String) {
        // Sends the phone number and the validate value together in one body.
        val jsonObject = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("validate", validate)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"Home", "SendSmsMessage", null,it)
        }
    }
    /*
    * 生成升级订单
    */
    fun createUpgradeOrder(mPresenter: MallPresenter,id:Int) {
        // The order id is passed as a query parameter, e.g. "?id=3" for level 3.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("UserOrder").append("/")
                .append("UpgradeCreate").append("?id=").append(id).toString().let {
                    mPresenter.requestByPath("UserOrder","UpgradeCreate",null,it)
                }
    }
    /*
    * 提现
    */
    fun withdraw(mPresenter: MallPresenter,bankCardId:Int,amount:Float) {
        // amount is a Float and is added as a JSON number, not as a string.
        val jsonObject = JsonObject().apply {
            addProperty("bankCardId", bankCardId)
            addProperty("amount", amount)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"UserWithdrawals", "UserWithdrawal", null,it)
        }

    }
    /*
    *  获取联动搜索数据列表
    */
    fun loadAssociatedSearch(mPresenter: MallPresenter,length:Int, search: String) {
        // 搜索词需编码，避免 & 等字符破坏查询参数
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Ecommerce").append("/")
                .append("GetAssociatedSearchList").append("?length=").append(length).append("&search=").append(URLEncoder.encode(search, "UTF-8")).toString().let {
                    // After encoding, a search such as "a&b c" becomes "a%26b+c", so the URL keeps
                    // exactly two parameters, length and search.
                    mPresenter.requestByPath("Ecommerce","GetAssociatedSearchList",null,it)
                }

    }
    /*
    * 点赞&取消 文章
    */
    fun praiseArticle(mPresenter: MallPresenter,articleId:Int,isPraise:Boolean,progress: View?) {
        // This uses the same { id, isPraise } body shape as praiseArticleComment, under the
        // Article controller.
        val jsonObject = JsonObject().apply {
            addProperty("id", articleId)
            addProperty("isPraise", isPraise)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestWithParams(0,"Article", "PariseArticle", progress,it)
        }
    }
    /*
    * 发表文章评论
    */
    fun insertArticleComment(mPresenter: MallPresenter,articleID:Long,cont:String,isReply:Boolean,toCommentID:Long,commentID:Long,toUserID:Int,progress: View?) {
        // A top-level comment and a reply share this body: isReply together with toCommentID,
        // commentID and toUserID describe the target, and the caller supplies all of them.
        val jsonObject = JsonObject().apply {
            addProperty("articleID", articleID)
            addProperty("cont", cont)
            addProperty("isReply", isReply)
            addProperty("toCommentID",toCommentID)
            addProperty("commentID",commentID)
            addProperty("toUserID",  toUserID)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestWithParams(0,"ArticleComments", "InsertArticleComment", progress,it)
        }
    }
    /*
* 清空用户搜索数据列表
*/
    fun clearUserSearch(mPresenter: MallPresenter) {
        // This path request has no query string and no progress View, and it is dispatched through
        // loadData.
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Ecommerce").append("/").append("ClearUserSearch").toString().let {
            mPresenter.loadData("Ecommerce","ClearUserSearch",null,it)
        }
    }
    /*
    * 获取优惠券列表数据
    */
    fun loadCouponList(mPresenter: MallPresenter,statusNo: Int) {
        // statusNo selects which coupons are listed; for example, 1 gives CONTENT_BASE_URL +
        // "Coupon/GetList?statusNo=1".
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Coupon").append("/").append("GetList").append("?statusNo=").append(statusNo).toString().let {
            mPresenter.requestByPath("Coupon","GetList",null,it)
        }
    }
    /*
    * 收藏&取消 文章
    */
    fun collectArticle(mPresenter: MallPresenter,articleId:Int,isCollect:Boolean,progress: View?) {
        // The flag semantics match collectGoods: true collects and false cancels, with the id
        // under "id".
        val jsonObject = JsonObject().apply {
            addProperty("id", articleId)
            addProperty("isCollect", isCollect)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"Article", "Collect", progress,it)
        }
    }
    /*
    * 获取文章收藏列表
    */
    fun loadArticleCollectList(mPresenter: MallPresenter,offset: Int, length: Int) {
        // Uses the same offset/length paging body as the goods collection list, but sends it to
        // the ContentCollect controller.
        val jsonObject = JsonObject().apply {
            addProperty("offset",offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"ContentCollect", "GetCollectList", null,it)
        }
    }
    /*
    * 获取更多评论
    */
    fun loadArticleComments(mPresenter: MallPresenter,commentId: Int,progress: View?) {
        // The comment id is a query parameter, e.g. "?commentId=7", and a progress View is
        // forwarded.
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("ArticleComments").append("/").append("GetArticleComments").append("?commentId=").append(commentId).toString().let {
            mPresenter.requestByPath("ArticleComments","GetArticleComments",progress,it)
        }
    }
    /*
    * 获取文章评论列表
    */
    fun loadArticleCommentsList(mPresenter: MallPresenter,articleId:Long,offset: Int, length: Int) {
        // Pages one article's comments: articleID selects the article, and offset/length select
        // the window.
        val jsonObject = JsonObject().apply {
            addProperty("articleID", articleId)
            addProperty("offset",offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"ArticleComments", "GetArticleCommentsList", null,it)
        }
    }
    /*
    * 获取文章详情
    */
    fun loadArticleDetail(mPresenter: MallPresenter,articleId: Long) {
        // The Long articleId is appended as decimal text after "?articleId=".
        StringBuffer().append(UrlConstants.CONTENT_BASE_URL).append("Article").append("/").append("GetArticleDetail").append("?articleId=").append(articleId).toString().let {
            mPresenter.requestByPath("Article","GetArticleDetail",null,it)
        }
    }

    /*
* 通过银行卡卡号获取开户银行
*/

    fun loadBankName(mPresenter: MallPresenter, cardNo:String) {
        // The card number is sent in a JSON body rather than in the URL.
        val jsonObject = JsonObject().apply {
            addProperty("cardNo",cardNo)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"UserBankCards", "GetBankName", null,it)
        }
    }

    /*
     * 获取日明细
     */
    fun loadDayDetail(mPresenter: MallPresenter, searchTime: String) {
        // Mirrors loadMonthDetail with action GetDayDetail; searchTime is appended as given.
        StringBuffer().append(UrlConstants.USER_BASE_URL)
                .append("UserBalance").append("/")
                .append("GetDayDetail")
                .append("?searchTime=").append(searchTime).toString().let {
                    mPresenter.requestByPath("UserBalance","GetDayDetail",null,it)
                }

    }
    /*
     * 删除不同消息列表
    */
    fun deleteInformationList(mPresenter: MallPresenter, type: Int) {
        // Uses the same type-to-action mapping as loadInformationList, with Delete suffixes. Types
        // outside 1 to 3 select PraiseListDelete.
        var url = when (type) {
            1 -> "HomeListDelete"
            2 -> "HotelListDelete"
            3 -> "EcommerceListDelete"
            else -> "PraiseListDelete"
        }
        // The chosen name is both the last URL segment and the action argument; it is dispatched
        // through loadData instead of requestByPath.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Information").append("/")
                .append(url).toString().let {
                    mPresenter.loadData("Information",url,null,it)
                }
    }
    /*
   * 获取电商消息列表
   */
    fun loadEcommerceList(mPresenter: MallPresenter, offset: Int, length: Int) {
        // Uses the same paging body as loadHomeList, for the GetEcommerceList action.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"Information", "GetEcommerceList", null,it)
        }

    }
    /*
    * 获取用户修改资料
    */
    fun loadEditInfo(mPresenter: MallPresenter) {
        // The request has no parameters; the server identifies the user without arguments from
        // this call.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Member").append("/").append("GetEditInfo").toString().let {
            mPresenter.requestByPath("Member","GetEditInfo",null,it)
        }
    }
    /*
   * 获取预估收益日列表
   */
    fun loadEstimateDayList(mPresenter: MallPresenter, offset: Int) {
        // The length is fixed at 20, as in loadMallData and loadEstimateMonthList; only offset
        // varies per call.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", 20)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"UserBalance", "GetEstimateDayList", null,it)
        }

    }

    /*
    * 获取预估收益明细
    */
    fun loadEstimateDetail(mPresenter: MallPresenter) {
        // The path request has no query string, under the UserBalance controller.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("UserBalance").append("/").append("GetEstimateDetail").toString().let {
            mPresenter.requestByPath("UserBalance","GetEstimateDetail",null,it)
        }
    }
    /*
   * 获取预估收益月列表
   */
    fun loadEstimateMonthList(mPresenter: MallPresenter, offset: Int) {
        // This is the monthly counterpart of loadEstimateDayList, with the same fixed length of
        // 20.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", 20)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"UserBalance", "GetEstimateMonthList", null,it)
        }
    }
    /*
    * 获取动态详情
    */
    fun loadDynamicDetail(mPresenter: MallPresenter,dynamicId: Int,progress: View?) {
        // This is the only request here built on DYNAMIC_BASE_URL; the id is appended as
        // "?dynamicId=".
        StringBuffer().append(UrlConstants.DYNAMIC_BASE_URL).append("Dynamic").append("/").append("GetDynamicDetail").append("?dynamicId=").append(dynamicId).toString().let {
            mPresenter.requestByPath("Dynamic","GetDynamicDetail",progress,it)
        }
    }
    /*
     *视频收藏&取消收藏（收藏:true  取消：false）
    */
    fun collectVideo(mPresenter: MallPresenter,videoId:Int,isCollect:Boolean,progress: View?) {
        // The same { id, isCollect } body is sent to the Video controller; true collects and false
        // cancels.
        val jsonObject = JsonObject().apply {
            addProperty("id", videoId)
            addProperty("isCollect", isCollect)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"Video", "Collect", progress,it)
        }
    }
    /*
   * 获取收藏列表
   */
    fun loadGoodsCollectList(mPresenter: MallPresenter,offset: Int, length: Int) {
        // Pages the goods collection list with offset and length taken from the caller.
        val jsonObject = JsonObject().apply {
            addProperty("offset",offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"Goods", "GetCollectList", null,it)
        }
    }
    /*
    *  获取商品列表数据
    */
    fun loadGoodsList(mPresenter: MallPresenter,categoryId: Int,offset: Int, length: Int) {
        // categoryId selects the goods category, and offset/length select the page window.
        val jsonObject = JsonObject().apply {
            addProperty("categoryId", categoryId)
            addProperty("offset", offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(0,"Goods", "GetList", null,it)
        }
    }

    /*
     * 获取酒店消息列表
     */
    fun loadHotelList(mPresenter: MallPresenter, offset: Int, length: Int) {
        // Uses the same paging body as the other Information list loads, for the GetHotelList
        // action.
        val jsonObject = JsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", length)
        }
        RetrofitClient.factory.toJsonBody(jsonObject.toString()).let {
            mPresenter.requestComments(1,"Information", "GetHotelList", null,it)
        }

    }
    /*
    * 获取会员界面数据
    */
    fun loadMemberInfo(mPresenter: MallPresenter) {
        // Parameterless request to Member/GetInfo.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Member").append("/").append("GetInfo").toString().let {
            mPresenter.requestByPath("Member","GetInfo",null,it)
        }
    }
    /*
    *删除新消息
    */
    fun deleteInformationByIds(mPresenter: MallPresenter, ids: String) {
        // ids is appended exactly as the caller formats it; the server receives whatever list
        // format the string already holds.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Information").append("/")
                .append("Delete")
                .append("?ids=").append(ids).toString().let {
                    mPresenter.loadData("Information","Delete",null,it)
                }

    }
    /*
      * 获取会员等级列表
      */
    fun loadLevelList(mPresenter: MallPresenter) {
        // Parameterless request to Member/GetLevelList, dispatched through requestByPath.
        StringBuffer().append(UrlConstants.USER_BASE_URL).append("Member").append("/").append("GetLevelList").toString().let {
            mPresenter.requestByPath("Member","GetLevelList",null,it)
        }
    }
}
