/*
 * Shows a membership screen whose content depends on whether a person is cached, their level, and
 * whether their member profile has been filled in. On the first lazy load, on being shown again
 * and on some resumes, it asks MineViewModel for person info. A level above 1 switches to the
 * member layout and loads member details and income estimates; otherwise it loads the level list
 * and paints one of two tabs from list entries 0 and 1. Loaded values are kept in fields and
 * passed as route extras when a row or button is clicked, so a click before loading sends empty
 * strings, zero or null. A balance event arriving through EventBus updates the shown balance
 * between loads.
 */
package app.membercenter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import com.velterio.commonlibrary.view.RoundNewTextView
import com.lorrito.qszp.R
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil
import com.alibaba.android.arouter.launcher.ARouter
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmFragment
import app.core.common.event.EventMessage
import app.dialog.MessageDialog
import app.mine.MineViewModel
import app.network.ResponseHelper
import app.storage.SpCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员中心：会员等级、权益与收益
 */
class MemberCenterFragment : MvvmFragment(), View.OnClickListener {
    /**
     * Rounded white shape builders assigned in initListener; they are lateinit, so any tab method
     * that runs before initListener would throw on first access.
     */
    private lateinit var goldBackground : ShapeBuilder
    private lateinit var greenBackground : ShapeBuilder
    /**
     * The gray shape uses the smaller 8dp radius and is applied to the account row and the four
     * list rows.
     */
    private lateinit var grayBackground : ShapeBuilder
    private lateinit var orangeBackground : ShapeBuilder
    private lateinit var blueBackground : ShapeBuilder
    /**
     * Full member record from a successful loadMemberInfo; passed to the QR code route and stays
     * null until then.
     */
    var memberInfo: BeanData? = null
    /**
     * Level entry of the selected tab, levelList[0] or levelList[1]; the open and join clicks send
     * it as memberBean, so it is null if no level list has loaded.
     */
    var currentBean: BeanData? = null
    /**
     * Set true only when member info loads with the profile already filled in; onResume reads it
     * so it stops re-fetching once the data is in.
     */
    var hasMemberInfo = false
    /**
     * Comes from member info or from event 1107, whichever is latest; it is passed unchanged to
     * the balance route.
     */
    private var balance = 0.0
    /**
     * Built on first use and kept for the fragment's life; every load method and the viewModel
     * getter share this one instance.
     */
    private val mViewModel by lazy { MineViewModel() }

    /**
     * Used as the name of the placeholder bean sent to the profile edit screen; the tab methods
     * overwrite it, and so does loadMemberInfo with the level name.
     */
    var rightsTitle = "权益权益"
    /**
     * Replaced wholesale on each level list load. The tab methods read indexes 0 and 1, so
     * painting either tab needs at least two entries.
     */
    var levelList: ArrayList<BeanData> = ArrayList()
    //0vip 1不vip
    var tabIndex = 1
    /**
     * Makes the first onResume fetch nothing; the initial load comes from lazyInit instead.
     */
    private var firstResume = true
    /**
     * Filled by loadMemberInfo and shown or sent as they are, so they stay empty strings until
     * that load succeeds.
     */
    private var rights = ""
    private var memberName =""
    private var memberType =""
    private var memberCard =""
    private var memberOutOfTime =""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        // Pairs with the unregister in onDestroy; onEventMsg calls requireView, so an event must
        // arrive while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_member_center3

    override fun getViewModel() = viewModel
    /**
     * A property named viewModel would compile to a getViewModel() getter that clashes with the
     * overridden function above; renaming the JVM getter avoids the clash.
     */
    @get:JvmName("memberViewModel")
    val viewModel: BaseViewModel
        get() = mViewModel

    override fun releaseResources() {
    }

    /**
     * A cached person means a logged-in user whose level decides the layout; without one, only the
     * public level list is loaded.
     */
    override fun lazyInit() {
        //如果已经登录了 就请求个人信息
        if(SpCache.getPerson()!=null){
            loadPersonInfo()
        } else {
            loadLevelList()
        }
    }

    override fun initData() {
        // All of these route through onClick, which first checks for a session and for a filled-in
        // profile before looking at the view id.
        requireView().findViewById<RoundNewTextView>(R.id.open).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.join).setOnClickListener (this)
        requireView().findViewById<RelativeLayout>(R.id.rl_huiyuanka).setOnClickListener (this)
        requireView().findViewById<RelativeLayout>(R.id.rl_huiyuanxinix).setOnClickListener (this)
        requireView().findViewById<RelativeLayout>(R.id.rl_quanyi).setOnClickListener (this)
        requireView().findViewById<RelativeLayout>(R.id.rl_wenti).setOnClickListener (this)
        requireView().findViewById<LinearLayout>(R.id.ll_acount).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_yushouyi).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.tv_balance).setOnClickListener (this)
        // Tab changes are ignored until the level list arrives. The vip button paints entry 0 and
        // the normal button paints entry 1.
        requireView().findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { it, selId ->
            if(levelList.size==0)
                return@setOnCheckedChangeListener
            //重设圆角背景
            when(selId){
                R.id.vip->{
                    selectVipTab()
                }
                R.id.normal->{
                    selectNormalTab()
                }
            }
        }
        // This listener bypasses onClick, so it skips both the login check and the profile check;
        // loadPersonInfo shows this image only for levels above 1.
        requireView().findViewById<ImageView>(R.id.xufei).setOnClickListener {
            ARouter.getInstance().build("/personal/shopcardactivity2").navigation()
        }
        // Has its own listener rather than going through onClick, so it does its own login check:
        // no session opens login, otherwise the shop card screen.
        requireView().findViewById<TextView>(R.id.buycar).setOnClickListener {
            if(SpCache.getSession()==null) {
                ARouter.getInstance().build("/login/loginactivity")
                    .navigation()
            } else {
                ARouter.getInstance().build("/personal/shopcardactivity2").navigation()
            }
        }

    }
    override fun initListener() {
        // 15dp is the radius for the card and the tab buttons; 8dp is for the gray list rows.
        val cornerRadius = DensityUtils.dpToPx(activity, 15F)
        val cornerRadius2 = DensityUtils.dpToPx(activity, 8F)
        // All five builders share a white fill and zero stroke width, and differ only in stroke
        // color and radius.
        goldBackground =  ShapeBuilder()
            .setFillColor(Color.parseColor("#ffffff"))
            .setStrokeColor(Color.parseColor("#4FD8A864"))
            .setRadius(cornerRadius)
            .setStrokeWidth(0)
            .setShapeType(2)

        greenBackground =  ShapeBuilder()
            .setFillColor(Color.parseColor("#ffffff"))
            .setStrokeColor(Color.parseColor("#4F54786A"))
            .setRadius(cornerRadius)
            .setStrokeWidth(0)
            .setShapeType(2)

        grayBackground =  ShapeBuilder()
            .setFillColor(Color.parseColor("#ffffff"))
            .setStrokeColor(Color.parseColor("#e1e1e1"))
            .setRadius(cornerRadius2)
            .setStrokeWidth(0)
            .setShapeType(2)

        orangeBackground =  ShapeBuilder()
            .setFillColor(Color.parseColor("#ffffff"))
            .setStrokeColor(Color.parseColor("#FFCAA9"))
            .setRadius(cornerRadius)
            .setStrokeWidth(0)
            .setShapeType(2)

        blueBackground =  ShapeBuilder()
            .setFillColor(Color.parseColor("#ffffff"))
            .setStrokeColor(Color.parseColor("#BBCDDA"))
            .setRadius(cornerRadius)
            .setStrokeWidth(0)
            .setShapeType(2)
        // Placeholder price shown before any level loads. In "¥ 0.00", indexes 0–2 ("¥ ") get
        // 20dp, 2–4 ("0.") get 30dp, and 4–6 ("00") get 30dp.
        val b = "0.00"
        val a1 = "¥ "
        val a2 =  a1 + b
        val spanBuilder = SpanBuilder()
            .setText(SpannableStringBuilder(a2))
            .applyDpStyle(0, 2, 20, R.color.color_000000, true)
            .applyDpStyle(2, 4, 30, R.color.color_000000, true)
            .applyDpStyle(4, 6, 30, R.color.color_000000, true)
        requireView().findViewById<TextView>(R.id.price).text = spanBuilder.getText()

        // The gold card background stays until a tab method replaces it; selectVipTab switches it
        // to green.
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.ll_member), goldBackground)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.ll_acount), grayBackground)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.rl_huiyuanka), grayBackground)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.rl_huiyuanxinix), grayBackground)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.rl_quanyi), grayBackground)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.rl_wenti), grayBackground)
    }

    /**
     * Gating order: with no session, go to login and stop. If the cached person has a level above
     * 1 but no member profile, go to the profile editor and stop. Only after both checks is the
     * clicked view handled. This assumes a cached person exists whenever a session does.
     */
    override fun onClick(p0: View) {
        if(SpCache.getSession()==null) {
            ARouter.getInstance().build("/login/loginactivity")
                .navigation()
            return
        } else if(!SpCache.getPerson()!!.isSetMemberInfo
            && SpCache.getPerson()!!.levelID>1) {
            // The placeholder bean has id 0 and carries the current rightsTitle as its name, and
            // the extra isSetMemberInfo is -1.
            val bean = BeanData(0)
            bean.name = rightsTitle
            ARouter.getInstance()
                .build("/mall/memberInfoEditActivity")
                .withInt("isSetMemberInfo", -1)
                .withSerializable("memberBean", bean)
                .navigation()
            return
        }
        // Each branch forwards values captured by earlier loads, so its content depends on which
        // loads have finished.
        when(p0.id){
            // Sends the selected tab's level entry to the profile editor; currentBean is null if
            // the level list never loaded.
            R.id.open , R.id.join->{
                if(SpCache.getSession()==null) {
                    ARouter.getInstance().build("/login/loginactivity")
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/mall/memberInfoEditActivity")
                        .withSerializable("memberBean", currentBean)
                        .navigation()
                }
            }
            R.id.ll_yushouyi->{
                ARouter.getInstance().build("/mall/myIncomeHomeActivity").navigation()
            }
            // memberInfo is only set by loadMemberInfo, so it is null for users who never reached
            // the member layout.
            R.id.rl_huiyuanka->{
                ARouter.getInstance().build("/mall/memberqcodeactivity")
                    .withSerializable("data", memberInfo)
                    .navigation()
            }
            // The dialog title is fixed; its body is the rights text from member info, which is
            // empty before that load.
            R.id.rl_quanyi->{
                MessageDialog.createDialog(activity,"权益权益",rights).show()
            }
            R.id.rl_wenti->{
                // The question page is the web base URL plus a hash route, opened in the in-app
                // web view.
                ARouter.getInstance().build("/webview/webviewactivity")
                    .withString("urlpath"
                        , UrlConstants.WEB_BASE_URL + "#/vipquestion")
                    .navigation()
            }
            // Passes the four strings captured by loadMemberInfo; each is an empty string before
            // that load.
            R.id.rl_huiyuanxinix->{
                ARouter.getInstance().build("/mall/memberinfoactivity")
                    .withString("memberName",memberName)
                    .withString("memberType",memberType)
                    .withString("memberCard",memberCard)
                    .withString("memberOutOfTime",memberOutOfTime)
                    .navigation()
            }
            // Hands the current balance, from either member info or the latest 1107 event, to the
            // balance screen.
            R.id.tv_balance ->{
                ARouter.getInstance().build("/mall/membermoneyactivity")
                    .withDouble("balance",balance)
                    .navigation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends the registration made in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handler can write to views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(message: EventMessage<*>) {
        // Only code 1107 is handled; every other code is ignored.
        when (message.code) {
            //余额变动
            1107 -> {
                // Code 1107 must carry a Double, or this cast throws. Both the balance field and
                // the text are updated.
                val tag = message.data as Double
                balance = tag
                // "%.2f" rounds to two decimals: 12.5 shows as "12.50" and 3.456 as "3.46".
                val b1 = String.format("%.2f",tag).toString()
                requireView().findViewById<TextView>(R.id.tv_balance).text = b1
            }
        }
    }

    /**
     * Paints the tab for levelList[0]: blue open button, green card, vip_bottom shown and
     * svip_bottom hidden. Setting tabIndex to 0 makes later level list reloads keep this tab.
     */
    private fun selectVipTab() {
        tabIndex = 0
        currentBean = levelList
            .get(0)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.open), blueBackground)
        requireView().findViewById<RelativeLayout>(R.id.rl_top2).background =
            ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.bg_normal_member)
        requireView().findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#AA9F90"))
        requireView().findViewById<RoundNewTextView>(R.id.open).setTextColor( Color.parseColor("#8FB4D3") )
        requireView().findViewById<TextView>(R.id.quanyi_title).setTextColor( Color.parseColor("#8FB4D3") )
        requireView().findViewById<TextView>(R.id.zige_title).setTextColor( Color.parseColor("#8FB4D3") )
        requireView().findViewById<TextView>(R.id.nainfei_title).setTextColor( Color.parseColor("#8FB4D3") )
        requireView().findViewById<TextView>(R.id.tv_date).setTextColor( Color.parseColor("#8FB4D3") )
        requireView().findViewById<TextView>(R.id.join).setTextColor( Color.parseColor("#ffffff") )
        requireView().findViewById<TextView>(R.id.join).text = "加入星禾优选权益"
        requireView().findViewById<RoundNewTextView>(R.id.open).text = "开通普通权益"
        requireView().findViewById<TextView>(R.id.quanyi_title).text = "普通权益权益"
        rightsTitle = "普通权益"
        requireView().findViewById<View>(R.id.line1).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<View>(R.id.line2).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<View>(R.id.line3).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<View>(R.id.line4).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<View>(R.id.line5).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<View>(R.id.line6).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_1)  )
        requireView().findViewById<TextView>(R.id.join).background = ContextCompat.getDrawable(activity!!.applicationContext,R.drawable.shape_kaitong_bg)
        requireView().findViewById<View>(R.id.svip_bottom).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.vip_bottom).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.quanyi).text =
            levelList.get(0).rights
        requireView().findViewById<TextView>(R.id.zige).text =
            levelList.get(0).qualification
        val b = levelList
            .get(0).amount.toString()
        // Splits the amount's text at the dot. For an amount of 199.0, b is "199.0", so b1 is
        // "199" and b2 is ".0".
        val b1 = b.split(".")[0]
        val b2 = "."+ b.split(".")[1]
        val a1 = "¥ "
        val a2 = a1+ b1
        // For "¥ 199.0", the spans are 0–2 at 20dp, 2–5 at 30dp for the integer part, and 5–7 at
        // 21dp for the dot and decimals.
        val spanBuilder = SpanBuilder()
            .setText(SpannableStringBuilder(a2+b2))
            .applyDpStyle(
                0, a1.length, 20,
                R.color.color_000000, true
            )
            .applyDpStyle(
                a1.length, a1.length + b.split(".")[0].length, 30,
                R.color.color_000000, true
            )
            .applyDpStyle(
                a1.length + b.split(".")[0].length, a2.length + b2.length, 21,
                R.color.color_000000, true
            )
        requireView().findViewById<TextView>(R.id.price).text = spanBuilder.getText()
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.ll_member), greenBackground)
    }
    /**
     * Mirror of selectVipTab for levelList[1], with an orange button and gold card. It is the only
     * one of the two that also resets the top_bg image.
     */
    private fun selectNormalTab() {
        tabIndex = 1
        currentBean = levelList
            .get(1)
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.open), orangeBackground)
        requireView().findViewById<ImageView>(R.id.top_bg).setImageResource(R.mipmap.top_bg)
        requireView().findViewById<RelativeLayout>(R.id.rl_top2).background =
            ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.bg_top_member)
        requireView().findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#AA9F90"))
        requireView().findViewById<RoundNewTextView>(R.id.open).setTextColor( Color.parseColor("#FE5E10") )
        requireView().findViewById<TextView>(R.id.quanyi_title).setTextColor( Color.parseColor("#FE5E10") )
        requireView().findViewById<TextView>(R.id.zige_title).setTextColor( Color.parseColor("#FE5E10") )
        requireView().findViewById<TextView>(R.id.nainfei_title).setTextColor( Color.parseColor("#FE5E10") )
        requireView().findViewById<TextView>(R.id.tv_date).setTextColor( Color.parseColor("#B8966A") )
        requireView().findViewById<TextView>(R.id.join).setTextColor( Color.parseColor("#ffffff") )
        requireView().findViewById<TextView>(R.id.join).text = "加入权益权益"
        requireView().findViewById<RoundNewTextView>(R.id.open).text = "开通权益权益"
        requireView().findViewById<TextView>(R.id.quanyi_title).text = "权益权益权益"
        rightsTitle = "权益权益"
        requireView().findViewById<View>(R.id.line1).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<View>(R.id.line2).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<View>(R.id.line3).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<View>(R.id.line4).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<View>(R.id.line5).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<View>(R.id.line6).setBackgroundColor(ContextCompat.getColor(activity!!.applicationContext,R.color.color_line_2)  )
        requireView().findViewById<TextView>(R.id.join).background = ContextCompat.getDrawable(activity!!.applicationContext,R.drawable.shape_kaitong_bg2)
        requireView().findViewById<View>(R.id.svip_bottom).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.vip_bottom).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.quanyi).text =
            levelList.get(1).rights
        requireView().findViewById<TextView>(R.id.zige).text =
            levelList.get(1).qualification
        // Same split and span layout as the other tab: amount 58.5 gives "¥ 58.5", with spans 0–2,
        // 2–4 and 4–6.
        val b = levelList
            .get(1).amount.toString()
        val b1 = b.split(".")[0]
        val b2 = "."+ b.split(".")[1]
        val a1 = "¥ "
        val a2 = a1+ b1
        val spanBuilder = SpanBuilder()
            .setText(SpannableStringBuilder(a2+b2))
            .applyDpStyle(
                0, a1.length, 20,
                R.color.color_000000, true
            )
            .applyDpStyle(
                a1.length, a1.length + b.split(".")[0].length, 30,
                R.color.color_000000, true
            )
            .applyDpStyle(
                a1.length + b.split(".")[0].length, a2.length + b2.length, 21,
                R.color.color_000000, true
            )
        requireView().findViewById<TextView>(R.id.price).text = spanBuilder.getText()
        ViewBackgroundUtil.setBackground(requireView().findViewById(R.id.ll_member), goldBackground)
    }

    //获取金额
    private fun loadMemberInfo() {
        // The loading indicator is shown once but both observers below dismiss it, so whichever
        // response comes first hides it.
        showLoading()
        mViewModel.getMemberInfo().observe(this, Observer {
            dismissLoading()
            val parseSingleResponse =
                ResponseHelper.parseSingleResponse(BeanData::class.java, it, activity!!)
            if (parseSingleResponse.isSuccess && parseSingleResponse.status == 1 ) {
                // If the profile is not filled in, the user is sent to the editor before any field
                // is stored. hasMemberInfo stays false, so onResume fetches again after the user
                // returns.
                if(!SpCache.getPerson()!!.isSetMemberInfo) {
                    val bean = BeanData(0)
                    bean.name = parseSingleResponse.data.level.name
                    rightsTitle = parseSingleResponse.data.level.name
                    ARouter.getInstance()
                        .build("/mall/memberInfoEditActivity")
                        .withInt("isSetMemberInfo", -1)
                        .withSerializable("memberBean", bean)
                        .navigation()
                    return@Observer
                } else {
                    hasMemberInfo = true
                }
                // These fields feed the QR code, info, rights and balance clicks in onClick.
                memberInfo = parseSingleResponse.data
                memberName = parseSingleResponse.data.name
                memberType = parseSingleResponse.data.level.name
                memberCard = parseSingleResponse.data.code
                memberOutOfTime = parseSingleResponse.data.expireDate
                //余额
                balance = parseSingleResponse.data.balance
                // Shows the membership period as the open date and expire date in dot form, joined
                // by "-".
                requireView().findViewById<TextView>(R.id.tv_date).text =
                    DateUtils.toDotDateFromDateTime(parseSingleResponse.data.openDate) + "-" + DateUtils.toDotDateFromDateTime(parseSingleResponse.data.expireDate)
                rights = parseSingleResponse.data.level.rights
                requireView().findViewById<TextView>(R.id.tv_balance).text= String.format("%.2f",balance).toString()
            }
        })
        // Runs independently of the member info result, so income estimates are shown even when
        // the user is redirected to the editor.
        mViewModel.getEstimateInfo().observe(this, Observer {
            dismissLoading()
            val parseSingleResponse =
                ResponseHelper.parseSingleResponse(BeanData::class.java, it, activity!!)
            if (parseSingleResponse.isSuccess && parseSingleResponse.status == 1 ) {
                requireView().findViewById<TextView>(R.id.tv_taday_incom).text = parseSingleResponse.data.todayEstimateAmount.toString()
                requireView().findViewById<TextView>(R.id.tv_month_incom).text = parseSingleResponse.data.currentMonthEstimateAmount.toString()
                requireView().findViewById<TextView>(R.id.tv_befmonth_incom).text = parseSingleResponse.data.lastMonthEstimateAmount.toString()
            }
        })
    }

    //获取个人信息与会员等级
    private fun loadPersonInfo() {
        // Saves the person first, so onClick and onResume read the fresh levelID and
        // isSetMemberInfo values.
        mViewModel.getPersonerInfo().observe(this, Observer {
            val parseSingleResponse =
                ResponseHelper.parseSingleResponse(PersonInfoBean::class.java, it, activity!!)
            if (parseSingleResponse.isSuccess && parseSingleResponse.status == 1 ) {
                SpCache.savePerson(parseSingleResponse.data)
                // Levels above 1 get the member layout. Level 2 and level 3 each pick a header
                // background and date color; higher levels keep whatever header is already shown.
                if(parseSingleResponse.data.levelID>1 ){
                    requireView().findViewById<FrameLayout>(R.id.fl1).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.state).visibility = View.INVISIBLE
                    requireView().findViewById<RoundNewTextView>(R.id.open).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.viplogo2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xufei).visibility = View.VISIBLE
                    if(parseSingleResponse.data.levelID==2) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_top2).background =
                            ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.bg_normal_member)
                        requireView().findViewById<TextView>(R.id.tv_date).setTextColor( Color.parseColor("#8FB4D3") )
                    }
                    else if(parseSingleResponse.data.levelID==3){
                        requireView().findViewById<TextView>(R.id.tv_date).setTextColor( Color.parseColor("#B8966A") )
                        requireView().findViewById<RelativeLayout>(R.id.rl_top2).background =
                            ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.bg_top_member)
                    }
                    // Only members fetch member details and estimates; that call may redirect to
                    // the profile editor.
                    loadMemberInfo()
                } else {
                    // Levels 1 and below reload the level list and switch back to the non-member
                    // layout.
                    loadLevelList()
                    requireView().findViewById<FrameLayout>(R.id.fl1).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl2).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.state).visibility = View.VISIBLE
                    requireView().findViewById<RoundNewTextView>(R.id.open).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.viplogo2).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.xufei).visibility = View.INVISIBLE
                    // Clears the date so a previous member's period does not linger.
                    requireView().findViewById<TextView>(R.id.tv_date).text = ""
                }
            } else {
                // On failure the layout is left as it was, and only the response message is shown.
                showToast(parseSingleResponse.message)
            }
        })
    }
    //加载等级列表
    private fun loadLevelList() {
        // The list is parsed with parseListResponse, unlike the other loads, which parse a single
        // object.
        mViewModel.getMemberListData().observe(this, Observer {
            val parseSingleResponse =
                ResponseHelper.parseListResponse(BeanData::class.java, it, activity!!)
            if (parseSingleResponse.isSuccess && parseSingleResponse.status == 1 ) {
                //不是会员先设置默认值
                levelList.clear()
                levelList.addAll(parseSingleResponse.data)
                // tabIndex keeps the current tab across reloads; its initial value of 1 means the
                // first load paints entry 1.
                if(tabIndex==1){
                    currentBean = levelList
                        .get(1)
                    selectNormalTab()
                } else {
                    selectVipTab()
                    currentBean = levelList
                        .get(0)
                }
            }
        })
    }

    /**
     * Every time the fragment is shown again it reloads, following the same cached-person split as
     * lazyInit.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if(SpCache.getPerson()!=null){
                loadPersonInfo()
            } else {
                loadLevelList()
                requireView().findViewById<FrameLayout>(R.id.fl1).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.state).visibility = View.VISIBLE
                requireView().findViewById<RoundNewTextView>(R.id.open).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.viplogo2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.xufei).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Later resumes, such as returning from the profile editor, fetch member info only for a
     * cached person whose profile is now set and whose member info has not loaded yet.
     */
    override fun onResume() {
        super.onResume()
        if(firstResume) {
            firstResume = false
            return
        } else {
            if(SpCache.getPerson()!=null
                &&SpCache.getPerson()!!.isSetMemberInfo
                &&!hasMemberInfo
                ) {
                loadMemberInfo()
            }
        }
    }
}
