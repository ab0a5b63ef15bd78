/*
 * Pairs an order number with a payment listener, plus a second listener slot that the constructor
 * leaves null and that only its setter fills. All three fields are plain mutable values with no
 * checks.
 */
package com.velterio.commonlibrary.appdataservice.pay.base.bean;

import com.velterio.commonlibrary.appdataservice.pay.PayListener;

public class PaymentSence {
    private String orderNo;
    private PayListener payListener;
    /**
     * Stays null until setNewPayListener is called.
     */
    private PayListener newPayListener;
    public PaymentSence(String orderNo, PayListener payListener) {
        this.orderNo = orderNo;
        this.payListener = payListener;
    }

    public PayListener getNewPayListener() {
        return newPayListener;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setNewPayListener(PayListener newPayListener) {
        this.newPayListener = newPayListener;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
