/*
 * Int id constants for callers to read by name: five series of raw literals, then a block copying
 * generated R.id fields. Each literal series rises strictly in letter order, and the ranges of the
 * series do not overlap, so no two literals are equal.
 */
package app.res2;

import com.lorrito.qszp.R;

/**
 * Holds only static constants. Fields set from literals are compile-time constants, so javac
 * copies their values into each caller's bytecode; a changed value reaches a caller only when that
 * caller is recompiled.
 */
public final class ViewIds {

	/**
	 * The viewId series runs A through Z, rising from 2131362271 to 2131362688. A to D are one
	 * apart, and wider gaps follow, for example from G at 2131362308 to H at 2131362399.
	 */
	public final static int viewIdA = 2131362271;

	/**
	 * Each viewIdN0 shares its letter with viewIdN but lies in a separate, higher range,
	 * 2131363075 to 2131363296; the two have nothing in common but the name.
	 */
	public final static int viewIdA0 = 2131363075;

	public final static int viewIdB = 2131362272;

	public final static int viewIdB0 = 2131363076;

	public final static int viewIdC = 2131362273;

	public final static int viewIdC0 = 2131363078;

	public final static int viewIdD = 2131362274;

	public final static int viewIdD0 = 2131363079;

	public final static int viewIdE = 2131362306;

	public final static int viewIdE0 = 2131363080;

	public final static int viewIdF = 2131362307;

	public final static int viewIdF0 = 2131363081;

	public final static int viewIdG = 2131362308;

	public final static int viewIdG0 = 2131363082;

	public final static int viewIdH = 2131362399;

	public final static int viewIdH0 = 2131363083;

	public final static int viewIdI = 2131362425;

	public final static int viewIdI0 = 2131363084;

	public final static int viewIdJ = 2131362435;

	public final static int viewIdJ0 = 2131363085;

	public final static int viewIdK = 2131362436;

	public final static int viewIdK0 = 2131363086;

	public final static int viewIdL = 2131362442;

	public final static int viewIdL0 = 2131363089;

	public final static int viewIdM = 2131362540;

	public final static int viewIdM0 = 2131363090;

	public final static int viewIdN = 2131362541;

	public final static int viewIdN0 = 2131363091;

	public final static int viewIdO = 2131362551;

	public final static int viewIdO0 = 2131363092;

	public final static int viewIdP = 2131362598;

	public final static int viewIdP0 = 2131363093;

	public final static int viewIdQ = 2131362661;

	public final static int viewIdQ0 = 2131363095;

	public final static int viewIdR = 2131362662;

	public final static int viewIdR0 = 2131363096;

	public final static int viewIdS = 2131362663;

	public final static int viewIdS0 = 2131363097;

	public final static int viewIdT = 2131362673;

	public final static int viewIdT0 = 2131363105;

	public final static int viewIdU = 2131362675;

	public final static int viewIdU0 = 2131363260;

	public final static int viewIdV = 2131362676;

	public final static int viewIdV0 = 2131363261;

	public final static int viewIdW = 2131362678;

	public final static int viewIdW0 = 2131363266;

	public final static int viewIdX = 2131362680;

	public final static int viewIdX0 = 2131363271;

	public final static int viewIdY = 2131362683;

	public final static int viewIdY0 = 2131363289;

	public final static int viewIdZ = 2131362688;

	public final static int viewIdZ0 = 2131363296;

	/**
	 * The resId series starts below every viewId value; its Z entry, 2131362270, is exactly one
	 * below viewIdA.
	 */
	public final static int resIdA = 2131361799;

	/**
	 * The resIdN0 values run from 2131362724 to 2131363074, ending one below viewIdA0.
	 */
	public final static int resIdA0 = 2131362724;

	/**
	 * resIdN1 exists only for letters A through P, sixteen constants from 2131363354 to
	 * 2131363851, so no field exists for Q1 or any later letter.
	 */
	public final static int resIdA1 = 2131363354;

	public final static int resIdB = 2131361898;

	public final static int resIdB0 = 2131362838;

	public final static int resIdB1 = 2131363355;

	public final static int resIdC = 2131361959;

	public final static int resIdC0 = 2131362883;

	public final static int resIdC1 = 2131363356;

	public final static int resIdD = 2131361962;

	public final static int resIdD0 = 2131362902;

	public final static int resIdD1 = 2131363418;

	public final static int resIdE = 2131361986;

	public final static int resIdE0 = 2131362903;

	public final static int resIdE1 = 2131363508;

	public final static int resIdF = 2131362027;

	public final static int resIdF0 = 2131362904;

	public final static int resIdF1 = 2131363509;

	public final static int resIdG = 2131362047;

	public final static int resIdG0 = 2131362906;

	public final static int resIdG1 = 2131363764;

	public final static int resIdH = 2131362048;

	public final static int resIdH0 = 2131362907;

	public final static int resIdH1 = 2131363766;

	public final static int resIdI = 2131362082;

	public final static int resIdI0 = 2131362909;

	public final static int resIdI1 = 2131363792;

	public final static int resIdJ = 2131362083;

	public final static int resIdJ0 = 2131362910;

	public final static int resIdJ1 = 2131363793;

	public final static int resIdK = 2131362089;

	public final static int resIdK0 = 2131362912;

	public final static int resIdK1 = 2131363794;

	public final static int resIdL = 2131362102;

	public final static int resIdL0 = 2131362913;

	public final static int resIdL1 = 2131363795;

	public final static int resIdM = 2131362114;

	public final static int resIdM0 = 2131362914;

	public final static int resIdM1 = 2131363798;

	public final static int resIdN = 2131362119;

	public final static int resIdN0 = 2131362936;

	public final static int resIdN1 = 2131363812;

	public final static int resIdO = 2131362188;

	public final static int resIdO0 = 2131362938;

	public final static int resIdO1 = 2131363833;

	public final static int resIdP = 2131362199;

	public final static int resIdP0 = 2131363057;

	public final static int resIdP1 = 2131363851;

	/**
	 * From Q onward, each letter has only the plain and 0 forms.
	 */
	public final static int resIdQ = 2131362242;

	public final static int resIdQ0 = 2131363058;

	public final static int resIdR = 2131362243;

	public final static int resIdR0 = 2131363063;

	public final static int resIdS = 2131362249;

	public final static int resIdS0 = 2131363067;

	public final static int resIdT = 2131362263;

	public final static int resIdT0 = 2131363068;

	public final static int resIdU = 2131362264;

	public final static int resIdU0 = 2131363069;

	public final static int resIdV = 2131362266;

	public final static int resIdV0 = 2131363070;

	public final static int resIdW = 2131362267;

	public final static int resIdW0 = 2131363071;

	public final static int resIdX = 2131362268;

	public final static int resIdX0 = 2131363072;

	public final static int resIdY = 2131362269;

	public final static int resIdY0 = 2131363073;

	public final static int resIdZ = 2131362270;

	/**
	 * Last literal; the literal values in this class span 2131361799 to 2131363851.
	 */
	public final static int resIdZ0 = 2131363074;

	// Names the callers read, each the generated R field of the resource it names.
	public static final int actionLayout = R.id.actionLayout;
	/**
	 * These copy R.id values instead of using literals, so they follow the generated ids. They
	 * count as compile-time constants, and are inlined, only if the R fields they read are
	 * constants themselves; otherwise they are read when ViewIds is initialized.
	 */
	public static final int addImage = R.id.addImage;
	public static final int addressView = R.id.addressView;
	public static final int apply_refund_all_recycler = R.id.apply_refund_all_recycler;
	public static final int apply_refund_submit = R.id.apply_refund_submit;
	public static final int bankStatusText = R.id.bankStatusText;
	public static final int btn_cancel_text = R.id.btn_cancel_text;
	public static final int btn_contact_service = R.id.btn_contact_service;
	public static final int btn_sure_text = R.id.btn_sure_text;
	public static final int checkImage = R.id.checkImage;
	public static final int clearText = R.id.clearText;
	public static final int contactStoreButton = R.id.contactStoreButton;
	public static final int countText = R.id.countText;
	public static final int customText = R.id.customText;
	public static final int deleteImage = R.id.deleteImage;
	public static final int deliveryView = R.id.deliveryView;
	public static final int detailText = R.id.detailText;
	public static final int discountView = R.id.discountView;
	public static final int emptyActionText = R.id.emptyActionText;
	public static final int etKey = R.id.etKey;
	/**
	 * GOODS_IMG and the other upper-case names are separate fields from any similar lower-case
	 * ones, since Java names are case-sensitive; each mirrors the R.id field of exactly the same
	 * spelling.
	 */
	public static final int GOODS_IMG = R.id.GOODS_IMG;
	public static final int GOODS_NAME_INFO = R.id.GOODS_NAME_INFO;
	public static final int goods_recycler_view = R.id.goods_recycler_view;
	public static final int goodsImage = R.id.goodsImage;
	public static final int goodsItemLayout = R.id.goodsItemLayout;
	public static final int goodsItemView = R.id.goodsItemView;
	public static final int goodsNameText = R.id.goodsNameText;
	public static final int goodsRecycler = R.id.goodsRecycler;
	public static final int image = R.id.image;
	public static final int imageLayout = R.id.imageLayout;
	public static final int input_des = R.id.input_des;
	public static final int ivBack = R.id.ivBack;
	public static final int logisticsButton = R.id.logisticsButton;
	/**
	 * mMultiStateView and mMultiStateViews are two distinct fields, each reading its own R.id
	 * entry of the same name.
	 */
	public static final int mMultiStateView = R.id.mMultiStateView;
	public static final int mMultiStateViews = R.id.mMultiStateViews;
	public static final int mRecyclerView = R.id.mRecyclerView;
	public static final int numberPicker = R.id.numberPicker;
	public static final int order_detail_view = R.id.order_detail_view;
	public static final int order_total_pay_text = R.id.order_total_pay_text;
	public static final int orderChildView = R.id.orderChildView;
	public static final int orderItemView = R.id.orderItemView;
	public static final int orderNoView = R.id.orderNoView;
	public static final int orderRecycleView = R.id.orderRecycleView;
	public static final int payTimeView = R.id.payTimeView;
	public static final int phoneView = R.id.phoneView;
	public static final int pointIcon = R.id.pointIcon;
	public static final int PRICE_COUNT_INFO = R.id.PRICE_COUNT_INFO;
	public static final int PRICE_INFO = R.id.PRICE_INFO;
	public static final int price_text = R.id.price_text;
	public static final int PRICE_TYPE_INFO = R.id.PRICE_TYPE_INFO;
	public static final int priceText = R.id.priceText;
	public static final int priceView = R.id.priceView;
	public static final int receiverView = R.id.receiverView;
	public static final int refreshLayout = R.id.refreshLayout;
	public static final int refund_detail = R.id.refund_detail;
	public static final int REFUND_IMAGE_RECYCLE = R.id.REFUND_IMAGE_RECYCLE;
	public static final int refund_method = R.id.refund_method;
	public static final int refund_money = R.id.refund_money;
	public static final int REFUND_MONEY_AND_TYPE = R.id.REFUND_MONEY_AND_TYPE;
	/**
	 * REFUND_REASON here and refund_reason on the next line are different constants that read
	 * different R.id fields.
	 */
	public static final int REFUND_REASON = R.id.REFUND_REASON;
	public static final int refund_reason = R.id.refund_reason;
	public static final int REFUND_SUMIT = R.id.REFUND_SUMIT;
	public static final int REFUND_TYPE = R.id.REFUND_TYPE;
	public static final int refundCopyBtn = R.id.refundCopyBtn;
	public static final int refundInputGoodsCode = R.id.refundInputGoodsCode;
	public static final int refundLocationDes = R.id.refundLocationDes;
	public static final int refundSelectListBtn = R.id.refundSelectListBtn;
	public static final int refundTimeText = R.id.refundTimeText;
	public static final int remarkText = R.id.remarkText;
	public static final int specText = R.id.specText;
	public static final int status_text = R.id.status_text;
	public static final int statusIcon = R.id.statusIcon;
	public static final int statusText = R.id.statusText;
	/**
	 * stepDot1 to stepDot4 are four separate constants with no array grouping them, so code that
	 * walks the steps has to name each one.
	 */
	public static final int stepDot1 = R.id.stepDot1;
	public static final int stepDot2 = R.id.stepDot2;
	public static final int stepDot3 = R.id.stepDot3;
	public static final int stepDot4 = R.id.stepDot4;
	public static final int store_logo = R.id.store_logo;
	public static final int store_name_text = R.id.store_name_text;
	public static final int storeLogo = R.id.storeLogo;
	public static final int storeNameText = R.id.storeNameText;
	public static final int storeStatusText = R.id.storeStatusText;
	public static final int submitBtn = R.id.submitBtn;
	public static final int TITLE_EDIT = R.id.TITLE_EDIT;
	public static final int titleBar = R.id.titleBar;
	public static final int titleText = R.id.titleText;
	public static final int topGoodsView = R.id.topGoodsView;
	public static final int tvNextStep = R.id.tvNextStep;
	public static final int tvSelectAll = R.id.tvSelectAll;
	public static final int updateImageRecyclerView = R.id.updateImageRecyclerView;
	public static final int VIEW_STATE = R.id.VIEW_STATE;
	public static final int viewpagerTab = R.id.viewpagerTab;
	public static final int vpCourse = R.id.vpCourse;
}
