/*
 * Holds a payment result as an integer status plus a nested data object with an order number and a
 * pay type. Both levels are plain mutable holders with a full-argument constructor, getters and
 * setters, and no checks, so null data or null strings pass through unchanged.
 */
package com.velterio.commonlibrary.appdataservice.pay.base.bean;

public class PayJsResultBean {

    private int status;
    private DataBean data;

    public PayJsResultBean(int status, DataBean data) {
        this.status = status;
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested holder, so it can be built without an outer instance. Either string may be
     * null.
     */
    public static class DataBean {

        private String orderno;
        private String paytype;

        public DataBean(String orderno, String paytype) {
            this.orderno = orderno;
            this.paytype = paytype;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
