/*
 * Maps names to view id ints for findViewById lookups. The first block holds literal int values:
 * five carry descriptive names used by the dialogs, and the rest are named only by a hex suffix.
 * The second block copies fields of the generated R.id class under the names callers read. The
 * literal values are compile-time constants that Java inlines into callers, so changing one means
 * recompiling those callers, and they do not follow changes to R. The R-backed fields take
 * whatever R holds when this class is compiled.
 */
package app.res.ids;

import com.lorrito.qszp.R;

/**
 * The class is declared final, so no subclass can add or shadow ids.
 */
public final class ViewIds
{
    /**
     * Each idXXXX name ends in the low four hex digits of its own value, so a name and its value
     * must be edited together.
     */
    public static final int id01d1 = 0x7f0a01d1;
    public static final int id04ea = 0x7f0a04ea;
    /**
     * If a literal id matches no view in an inflated layout, findViewById returns null, and the
     * dialogs then fail on their first call on that view.
     */
    public static final int id075b = 0x7f0a075b;
    public static final int id01fa = 0x7f0a01fa;
    public static final int id04f9 = 0x7f0a04f9;
    /**
     * All three dialogs look this id up. In VerifyCodeDialog and InviteCodeDialog this view checks
     * the input before reporting type 2; in SelectTypeDialog it reports 2 at once.
     * SelectTypeDialog and VerifyCodeDialog also cast it to RoundNewTextView.
     */
    public static final int cancelButton = 0x7f0a075d;
    public static final int id0200 = 0x7f0a0200;
    /**
     * VerifyCodeDialog stores this view in VerifyCodeDialog.resendView and starts it disabled. Its
     * clicks report type 3 without closing the dialog.
     */
    public static final int resendButton = 0x7f0a051f;
    public static final int id0761 = 0x7f0a0761;
    public static final int id0269 = 0x7f0a0269;
    public static final int id0526 = 0x7f0a0526;
    public static final int id076c = 0x7f0a076c;
    public static final int id028a = 0x7f0a028a;
    public static final int id0540 = 0x7f0a0540;
    public static final int id0784 = 0x7f0a0784;
    public static final int id0292 = 0x7f0a0292;
    public static final int id0541 = 0x7f0a0541;
    public static final int id0785 = 0x7f0a0785;
    public static final int id0293 = 0x7f0a0293;
    public static final int id054b = 0x7f0a054b;
    public static final int id078a = 0x7f0a078a;
    public static final int id029d = 0x7f0a029d;
    public static final int id054c = 0x7f0a054c;
    public static final int id0796 = 0x7f0a0796;
    public static final int id029e = 0x7f0a029e;
    public static final int id055a = 0x7f0a055a;
    public static final int id0797 = 0x7f0a0797;
    public static final int id02a0 = 0x7f0a02a0;
    public static final int id0561 = 0x7f0a0561;
    public static final int id079d = 0x7f0a079d;
    public static final int id02a6 = 0x7f0a02a6;
    public static final int id0570 = 0x7f0a0570;
    public static final int id07a4 = 0x7f0a07a4;
    public static final int id02aa = 0x7f0a02aa;
    public static final int id0574 = 0x7f0a0574;
    public static final int id07b1 = 0x7f0a07b1;
    public static final int id02bc = 0x7f0a02bc;
    public static final int id0579 = 0x7f0a0579;
    public static final int id07c2 = 0x7f0a07c2;
    public static final int id02bd = 0x7f0a02bd;
    public static final int id057b = 0x7f0a057b;
    public static final int id07d9 = 0x7f0a07d9;
    public static final int id02be = 0x7f0a02be;
    public static final int id057c = 0x7f0a057c;
    public static final int id07de = 0x7f0a07de;
    public static final int id02bf = 0x7f0a02bf;
    public static final int id0588 = 0x7f0a0588;
    public static final int id07df = 0x7f0a07df;
    public static final int id02d2 = 0x7f0a02d2;
    public static final int id058b = 0x7f0a058b;
    public static final int id07fa = 0x7f0a07fa;
    public static final int id02d7 = 0x7f0a02d7;
    public static final int id05ce = 0x7f0a05ce;
    public static final int id0804 = 0x7f0a0804;
    public static final int id02e5 = 0x7f0a02e5;
    public static final int id05d6 = 0x7f0a05d6;
    public static final int id0806 = 0x7f0a0806;
    public static final int id030b = 0x7f0a030b;
    public static final int id05e1 = 0x7f0a05e1;
    public static final int id080a = 0x7f0a080a;
    public static final int id030c = 0x7f0a030c;
    public static final int id0605 = 0x7f0a0605;
    public static final int id080c = 0x7f0a080c;
    public static final int id0312 = 0x7f0a0312;
    public static final int id0610 = 0x7f0a0610;
    public static final int id080e = 0x7f0a080e;
    public static final int id0313 = 0x7f0a0313;
    public static final int id06a0 = 0x7f0a06a0;
    public static final int id0318 = 0x7f0a0318;
    public static final int id06a2 = 0x7f0a06a2;
    public static final int id0319 = 0x7f0a0319;
    public static final int id06ce = 0x7f0a06ce;
    public static final int id0320 = 0x7f0a0320;
    public static final int id06d0 = 0x7f0a06d0;
    public static final int id003e = 0x7f0a003e;
    public static final int id0336 = 0x7f0a0336;
    public static final int id06d2 = 0x7f0a06d2;
    public static final int id0063 = 0x7f0a0063;
    public static final int id033b = 0x7f0a033b;
    public static final int id06de = 0x7f0a06de;
    public static final int id0095 = 0x7f0a0095;
    public static final int id033f = 0x7f0a033f;
    public static final int id06df = 0x7f0a06df;
    public static final int id00ae = 0x7f0a00ae;
    public static final int id0342 = 0x7f0a0342;
    public static final int id06e7 = 0x7f0a06e7;
    public static final int id00bf = 0x7f0a00bf;
    public static final int id0346 = 0x7f0a0346;
    public static final int id06e8 = 0x7f0a06e8;
    public static final int id00da = 0x7f0a00da;
    public static final int id0348 = 0x7f0a0348;
    public static final int id06e9 = 0x7f0a06e9;
    /**
     * VerifyCodeDialog and InviteCodeDialog both read the typed code from this id, so both layouts
     * need an EditText here. The assignment casts the result, so any other view class throws
     * ClassCastException.
     */
    public static final int inviteCodeInput = 0x7f0a00ef;
    public static final int id0349 = 0x7f0a0349;
    public static final int id06ea = 0x7f0a06ea;
    public static final int id00ff = 0x7f0a00ff;
    public static final int id0352 = 0x7f0a0352;
    public static final int id06f6 = 0x7f0a06f6;
    public static final int id014e = 0x7f0a014e;
    public static final int id0353 = 0x7f0a0353;
    public static final int id06f9 = 0x7f0a06f9;
    public static final int id0185 = 0x7f0a0185;
    public static final int id0358 = 0x7f0a0358;
    public static final int id06fa = 0x7f0a06fa;
    public static final int id0186 = 0x7f0a0186;
    public static final int id0359 = 0x7f0a0359;
    public static final int id06ff = 0x7f0a06ff;
    public static final int id0187 = 0x7f0a0187;
    public static final int id0368 = 0x7f0a0368;
    public static final int id0709 = 0x7f0a0709;
    public static final int id0189 = 0x7f0a0189;
    public static final int id0373 = 0x7f0a0373;
    public static final int id071b = 0x7f0a071b;
    public static final int id018a = 0x7f0a018a;
    public static final int id040c = 0x7f0a040c;
    public static final int id071c = 0x7f0a071c;
    public static final int id018b = 0x7f0a018b;
    public static final int id042f = 0x7f0a042f;
    public static final int id071d = 0x7f0a071d;
    public static final int id018d = 0x7f0a018d;
    public static final int id044f = 0x7f0a044f;
    public static final int id071e = 0x7f0a071e;
    public static final int id018f = 0x7f0a018f;
    public static final int id0480 = 0x7f0a0480;
    public static final int id0720 = 0x7f0a0720;
    public static final int id0191 = 0x7f0a0191;
    /**
     * VerifyCodeDialog writes the cached user account into this view once, while building the
     * dialog.
     */
    public static final int accountText = 0x7f0a0481;
    public static final int id072a = 0x7f0a072a;
    public static final int id0192 = 0x7f0a0192;
    public static final int id0482 = 0x7f0a0482;
    /**
     * Every dialog shown reports type 1 from this view and then dismisses, without reading any
     * input.
     */
    public static final int confirmButton = 0x7f0a072c;
    public static final int id01a7 = 0x7f0a01a7;
    public static final int id0497 = 0x7f0a0497;
    public static final int id0736 = 0x7f0a0736;
    public static final int id01ae = 0x7f0a01ae;
    public static final int id0498 = 0x7f0a0498;
    public static final int id0738 = 0x7f0a0738;
    public static final int id01af = 0x7f0a01af;
    public static final int id0499 = 0x7f0a0499;
    public static final int id073b = 0x7f0a073b;
    public static final int id01b1 = 0x7f0a01b1;
    public static final int id04e2 = 0x7f0a04e2;
    public static final int id074a = 0x7f0a074a;
    public static final int id01b2 = 0x7f0a01b2;
    public static final int id04e4 = 0x7f0a04e4;
    public static final int id074b = 0x7f0a074b;
    public static final int id01b5 = 0x7f0a01b5;
    public static final int id04e7 = 0x7f0a04e7;
    public static final int id074e = 0x7f0a074e;
    public static final int id01b6 = 0x7f0a01b6;
    public static final int id04e8 = 0x7f0a04e8;
    public static final int id0756 = 0x7f0a0756;

    // Names the callers read, each the generated R field of the resource it names.
    public static final int acount = R.id.acount;
    /**
     * Like acount above, each line from here to the end copies one R.id field. A name that R.id
     * lacks fails compilation here rather than at lookup.
     */
    public static final int all_count = R.id.all_count;
    public static final int btn_submit = R.id.btn_submit;
    public static final int buy = R.id.buy;
    public static final int deleteView = R.id.deleteView;
    public static final int descText = R.id.descText;
    public static final int et_feedback = R.id.et_feedback;
    public static final int et_name = R.id.et_name;
    public static final int et_phone = R.id.et_phone;
    public static final int fl_ck1 = R.id.fl_ck1;
    public static final int fl_ck2 = R.id.fl_ck2;
    public static final int frameContainer = R.id.frameContainer;
    public static final int imageView = R.id.imageView;
    public static final int integralText = R.id.integralText;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_default = R.id.iv_default;
    public static final int ll_bind = R.id.ll_bind;
    public static final int ll_birth = R.id.ll_birth;
    public static final int ll_city = R.id.ll_city;
    public static final int ll_empty2 = R.id.ll_empty2;
    public static final int ll_list = R.id.ll_list;
    public static final int ll_name = R.id.ll_name;
    public static final int ll_renzheng = R.id.ll_renzheng;
    public static final int ll_root = R.id.ll_root;
    public static final int ll_setdefault = R.id.ll_setdefault;
    public static final int ll_sex = R.id.ll_sex;
    public static final int ll_type = R.id.ll_type;
    public static final int mMultiStateView = R.id.mMultiStateView;
    public static final int name = R.id.name;
    public static final int notice = R.id.notice;
    public static final int picLayout = R.id.picLayout;
    public static final int price1 = R.id.price1;
    public static final int price2 = R.id.price2;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int right_arrow = R.id.right_arrow;
    public static final int rl_ali_pay = R.id.rl_ali_pay;
    public static final int rl_ka1 = R.id.rl_ka1;
    public static final int rl_ka2 = R.id.rl_ka2;
    public static final int rl_type = R.id.rl_type;
    public static final int rl_wechat_pay = R.id.rl_wechat_pay;
    public static final int rlv = R.id.rlv;
    public static final int rlv_pics = R.id.rlv_pics;
    public static final int rootLayout = R.id.rootLayout;
    public static final int rtv_submit = R.id.rtv_submit;
    public static final int shop_rlv = R.id.shop_rlv;
    public static final int shuoming = R.id.shuoming;
    public static final int stateText = R.id.stateText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int timeText = R.id.timeText;
    public static final int titleText = R.id.titleText;
    public static final int tv_ali_check = R.id.tv_ali_check;
    public static final int tv_birth = R.id.tv_birth;
    public static final int tv_city = R.id.tv_city;
    public static final int tv_cjhy = R.id.tv_cjhy;
    public static final int tv_cjhy_topic = R.id.tv_cjhy_topic;
    public static final int tv_cjhy_type = R.id.tv_cjhy_type;
    public static final int tv_del = R.id.tv_del;
    public static final int tv_des = R.id.tv_des;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_hy = R.id.tv_hy;
    public static final int tv_hy_topic = R.id.tv_hy_topic;
    public static final int tv_hy_type = R.id.tv_hy_type;
    public static final int tv_idcard = R.id.tv_idcard;
    public static final int tv_member_rights = R.id.tv_member_rights;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_price = R.id.tv_price;
    public static final int tv_renzheng = R.id.tv_renzheng;
    public static final int tv_severnotice = R.id.tv_severnotice;
    public static final int tv_sex = R.id.tv_sex;
    public static final int tv_shopping_gold = R.id.tv_shopping_gold;
    public static final int tv_sure = R.id.tv_sure;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_type_info = R.id.tv_type_info;
    public static final int tv_wechat_check = R.id.tv_wechat_check;
    public static final int tvRightsDetail = R.id.tvRightsDetail;
    public static final int tvShoppingGold = R.id.tvShoppingGold;
    public static final int type = R.id.type;
}
