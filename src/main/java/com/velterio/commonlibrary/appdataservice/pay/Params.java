/*
 * Holds fixed key strings, grouped only by blank lines; a key matches as written and
 * case-sensitively, so the value, not the constant name, decides which entry is read or written.
 */
package com.velterio.commonlibrary.appdataservice.pay;

public class Params {
        /**
         * The bare "id" is a separate key from more specific ones such as ORDER_ID or GOODS_ID, so
         * they never match each other.
         */
        public static final String ID = "id";
        public static final String CODE = "code";
        /**
         * Values mix all-lowercase forms like this one with camelCase forms like VIDEO_URL, so use
         * the constant rather than retyping a string from memory.
         */
        public static final String ADDRESS_ID = "addressid";

        public static final String VIDEO_URL = "videoUrl";
        public static final String PREVIOUS_ORIENTATION = "previousOrientation";
        public static final String WIDTH = "width";
        public static final String SIZE = "size";
        public static final String GOODS_ID = "goodsid";
        public static final String LENGTH = "length";
        /**
         * The constant name and its value differ; search for "multipleStatus" to find every place
         * this key is used.
         */
        public static final String MSTATUS = "multipleStatus";
        public static final String LIVETYPE = "livetype";

        public static final String IS_BUY = "is_buy";
        public static final String CARD_ID = "cardid";
        public static final String LIVE_ID = "liveid";
        public static final String CATEGORY = "category";

        public static final String REG_ID = "regid";
        public static final String PATH = "path";
        public static final String POINT_NAME = "pointname";
        /**
         * "CompanyID" and DYNAMIC_COMPANY_ID's "companyid" differ only by case, and because
         * matching is case-sensitive they are two separate keys.
         */
        public static final String COMPANY_ID = "CompanyID";
        public static final String APPID = "appid";

        public static final String PASSWORD = "password";
        public static final String IS_LIVE = "islive";
        public static final String VIDEOID = "videoid";

        public static final String GIFT_NAME = "giftname";
        public static final String BLACK_TYPE = "blacktype";
        /**
         * The value starts with a capital letter, so "blacklist" would not match it.
         */
        public static final String BLACK_LIST = "Blacklist";
        public static final String IS_EDIT = "isedit";
        public static final String ONLY_REFUND = "onlyRefund";

        public static final String LATITUDE = "latitude";
        public static final String COURSE_SHID = "courseshid";
        public static final String LONGITUDE = "longitude";
        public static final String DETAIL_ID = "detailid";

        public static final String ISCUT = "iscut";
        public static final String TYPE = "type";
        /**
         * IsRefund starts with a capital while ONLY_REFUND's "onlyRefund" does not; keep each
         * casing exactly.
         */
        public static final String IS_REFUND = "IsRefund";
        /**
         * "toUserID" and USER_ID's "userid" are different keys, and they differ in casing as well.
         */
        public static final String TO_USER_ID = "toUserID";

        public static final String SENCE = "sence";
        public static final String IMG_URL = "imgurl";
        public static final String POINT_SHID = "pointshid";
        public static final String LECTURER_ID = "lecturerid";

        public static final String SERIES_ID = "seriesId";
        public static final String REFUND_REASON_IMG = "refundReasonImg";
        public static final String GRADE = "grade";
        public static final String HOURS = "hours";
        public static final String PREVIEW_TIME = "previewtime";

        public static final String DESCRIBE = "describe";
        public static final String SORT = "sort";
        public static final String INTRODUCE = "introduce";
        public static final String CONTENT_IMG = "contentimg";

        public static final String COMMENT_ID = "commemtid";
        public static final String SEARCH = "search";
        public static final String STORE_ID = "storeid";
        public static final String CONTACT_PHONE = "contactphone";

        public static final String RECOMMEND_CODE = "recommendcode";
        public static final String REPLY_ID = "replyid";
        public static final String ADDRESS = "address";
        public static final String PAGE_SIZE = "pagesize";

        public static final String OFFSET = "offset";
        public static final String USER_ID = "userid";
        public static final String GOODS_IMG_URL = "goodsImageUrl";
        public static final String PAGE_NO = "pageno";

        public static final String IS_COMPANY_STORE = "isCompanyStore";
        public static final String ACCOUNT = "account";
        public static final String REJECT_REFUND_REASON = "rejectrefundreason";

        public static final String ANONYMOUS = "anonymous";
        public static final String COURSE_ID = "courseid";
        public static final String SETTING = "setting";
        /**
         * "DynamicID" and DYNAMIC_ID's "dynamicid" differ only by case, so they are separate keys.
         */
        public static final String RECOMMEND_DYNAMIC_ID = "DynamicID";

        public static final String REASON = "reason";
        public static final String TOTAL_COUNT = "totalCount";
        public static final String AMOUNT = "amount";
        /**
         * The value keeps only the "maxmills" part of the name, so code that reads the key sees no
         * RECORD prefix.
         */
        public static final String RECORD_MAX_MILLS = "maxmills";
        public static final String VERIFY_CODE = "verifyCode";
        public static final String REFUND_PRICE = "refundprice";
        public static final String MUSIC_START_MS = "startMs";
        /**
         * The MUSIC prefix is not in these values; any other use of the plain strings "duration"
         * or "startMs" is the same key as these.
         */
        public static final String MUSIC_DURATION = "duration";
        public static final String MUSIC_PATH = "musicPath";
        public static final String BANK_NAME = "bankName";
        public static final String CARD_HOLDER = "cardHolder";
        public static final String CARD_NO = "cardNo";
        public static final String CARD_HOLDER_ID_CARD = "cardHolderIdCard";
        /**
         * Name and value differ: the key is "paymentType".
         */
        public static final String PAY_TYPE = "paymentType";

        public static final String BALANCE = "balance";
        public static final String REVIEW = "review";
        public static final String SELLER = "seller";
        public static final String WATER_MARK = "waterremark";
        public static final String ORDER_IDENTITY = "orderIdentity";
        public static final String DESCRIPTION = "description";

        public static final String CATEGORY_ID = "categoryid";
        /**
         * The value is "isbalance", without the RED part of the constant name.
         */
        public static final String IS_REDBALANCE = "isbalance";


        public static final String REASON_TYPE = "reasontype";
        public static final String REASON_DESC = "resondescribe";
        /**
         * Along with IS_BUY, this is one of the values written with underscores.
         */
        public static final String WITHDRAW_BY_WECHAT = "withdraw_by_wx";

        public static final String REGISTRATION_ID = "registrationID";
        public static final String PHONE = "phone";
        public static final String AVATAR_URL = "avatarurl";
        public static final String USER_MODEL = "usemodel";
        public static final String DIR = "dir";
        /**
         * LON and LAT use short keys and LONGITUDE and LATITUDE use full ones, so they are four
         * different keys, not aliases.
         */
        public static final String LON = "lon";
        public static final String LAT= "lat";
        public static final String MEDIA_TYPE = "mediatype";
        public static final String CONTENT = "content";
        public static final String TITLE = "title";
        public static final String PHOTOS = "photos";
        public static final String DEVICE_TYPE = "devicetype";
        public static final String SELECTED_ITEMS = "selectedItems";
        public static final String STATUS = "status";
        public static final String DYNAMIC_ID = "dynamicid";
        public static final String DYNAMIC_COMPANY_ID = "companyid";
        public static final String PIC_PATH = "picPth";
        public static final String EXPRESS_NO = "expressno";

    /**
     * "order", "orderdetailid" and "orderid" are three separate keys, even though each starts with
     * "order".
     */
    public static final String ORDER = "order";
    public static final String ORDER_DETAIL_ID = "orderdetailid";
    public static final String ORDER_ID = "orderid";

    public static final String EMPLOY_NUM = "employNum";

    /**
     * "expresscode" is a separate key from EXPRESS_NO's "expressno" and from EXPRESS_TEL.
     */
    public static final String EXPRESS_CODE = "expresscode";
    public static final String EXPRESS_TEL = "expresstel";


}
