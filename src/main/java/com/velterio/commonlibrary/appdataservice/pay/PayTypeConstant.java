/*
 * Gives each payment way one fixed string; the bank card way, for example, is "QUICK_PAY".
 */
package com.velterio.commonlibrary.appdataservice.pay;

public class PayTypeConstant {

    // 微信
  public static final String PAY_WAY_WEIXIN = "WeChatAppPay";
    // 支付宝
  public static final String PAY_WAY_ALIPAY = "AliAppPay";
  public static final String PAY_WAY_UBEST = "ubest";
    // 余额
  public static final String PAY_WAY_BALANCE = "Balance";
    // 银行卡
  public static final String PAY_WAY_BANK = "QUICK_PAY";

}
