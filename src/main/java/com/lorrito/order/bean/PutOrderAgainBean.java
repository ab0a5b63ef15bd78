/*
 * Carries the ids of the orders to place again together with client, project and device type
 * strings and a user id, exposed through plain getters and setters.
 */
package com.lorrito.order.bean;

import java.util.List;

public class PutOrderAgainBean {
    private List<Integer> orderIds;//订单ids
    private String clientType;
    private String projecttype;
    private String devicetype;
    /**
     * Boxed, so it stays null until setUserid is called.
     */
    private Long userid;

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getOrderIds.
     */
    public PutOrderAgainBean(List<Integer> list){
        this.orderIds = list;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public List<Integer> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<Integer> orderIds) {
        this.orderIds = orderIds;
    }

    public String getProjecttype() {
        return projecttype;
    }

    public void setProjecttype(String projecttype) {
        this.projecttype = projecttype;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }
}
