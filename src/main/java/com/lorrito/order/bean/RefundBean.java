/*
 * Groups private refund fields for one goods item within an order.
 */
package com.lorrito.order.bean;

public class RefundBean {

    private int id;
    private int orderId;
    private int goodsId;
    private String goodsNo;
    private int refundStatus;
    private String specInfo;
    private String goodsName;

}
