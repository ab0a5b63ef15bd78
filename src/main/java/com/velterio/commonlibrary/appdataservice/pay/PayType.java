package com.velterio.commonlibrary.appdataservice.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
}
